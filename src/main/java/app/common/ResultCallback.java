/*
 * Takes a result of type P and returns an R; callers here use Void and return null.
 */
package app.common;

/** Receives the result of an asynchronous step. */
public interface ResultCallback<R, P> {
    R onResult(P result);
}
