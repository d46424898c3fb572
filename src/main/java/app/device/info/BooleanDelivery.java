package app.device.info;

import app.common.ResultCallback;

/**
 * Runnable that passes a Boolean, which may be null, to the listener.
 */
public class BooleanDelivery implements Runnable
{
    public final ResultCallback<Void, Boolean> callback;
    public final Boolean value;

    public BooleanDelivery(ResultCallback<Void, Boolean> callback, Boolean bool) {
        this.callback = callback;
        this.value = bool;
    }

    @Override
    public void run() {
        this.callback.onResult(this.value);
    }
}
