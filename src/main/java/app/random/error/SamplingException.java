/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package app.random.error;

/** Thrown when a random sequence can't give a value in its range. */
public class SamplingException extends RuntimeException {
    public SamplingException(String message) {
        super(message);
    }
}
