package app.device.info;

/**
 * Runnable that passes a Boolean, which may be null, to the listener reached through the adapter's
 * outer field.
 */
public class BooleanDelivery implements Runnable
{
    public final ResultAdapter callback;
    public final Boolean value;

    public BooleanDelivery(ResultAdapter resultAdapter, Boolean bool) {
        this.callback = resultAdapter;
        this.value = bool;
    }

    @Override
    public void run() {
        this.callback.outer.listener.onResult(this.value);
    }
}
