/*
 * Unchecked exception with message and message-plus-cause constructors, so it can wrap a caught
 * failure.
 */
package lib.base.tools.common.error;

/** An error that is only logged: handed to Logger.logCrash or printed, never thrown. */
public class LoggedException extends RuntimeException {
    public LoggedException(String message) {
        super(message);
    }

    public LoggedException(String message, Throwable cause) {
        super(message, cause);
    }
}
