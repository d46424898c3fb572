/*
 * Checked exception holding only its message.
 */
package debug.trace;

/** Marks a trace point: made only to print its stack trace. */
public class TraceException extends Exception {
    public TraceException(String message) {
        super(message);
    }
}
