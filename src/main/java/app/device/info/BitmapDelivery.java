/*
 * Runnable pairing a result callback with a BitmapDrawable; running it passes the drawable to
 * onResult, which is how DrawableUtils.runOnUiThread delivers an icon.
 */
package app.device.info;

import android.graphics.drawable.BitmapDrawable;

import app.common.ResultCallback;

public final class BitmapDelivery implements Runnable
{
    public final ResultCallback callback;
    public final BitmapDrawable bitmap;

    public BitmapDelivery(final ResultCallback callback, final BitmapDrawable bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.callback.onResult(this.bitmap);
    }
}
