/*
 * Pairs a success flag with a value. Both fields are final and set once in the constructor, and
 * toString prints both, including a null value.
 */
package app.async;

/** The outcome of an upload or fetch: whether it worked, and its value. */
public class Result<T> {
    public final boolean success;
    public final T value;

    public Result(boolean success, T value) {
        this.success = success;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Result{success=" + success + ", value=" + value + "}";
    }
}
