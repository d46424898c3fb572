/*
 * Wraps a message, and optionally a cause, in an unchecked exception so that callers need not
 * declare it.
 */
package app.common;

/** The app's own unchecked error, carrying a coded message such as "J42UT0068E:". */
public class AppException extends RuntimeException {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
