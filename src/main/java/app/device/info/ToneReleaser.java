/*
 * Runnable that releases the first ToneGenerator in the array, then, while holding
 * ToneController.lock, clears ToneController.playing and, if a listener is set, reports
 * MEDIA_FINISH_SUCCESS with a null first argument and 0.
 */
package app.device.info;

import android.media.ToneGenerator;

public final class ToneReleaser implements Runnable
{
    public final ToneController.OnToneFinishedListener callback;
    public final ToneGenerator[] generators;

    public ToneReleaser(final ToneGenerator[] generators, final ToneController.OnToneFinishedListener callback) {
        this.generators = generators;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.generators[0].release();
        synchronized (ToneController.lock) {
            ToneController.playing = false;
            if (this.callback != null) {
                this.callback.onToneFinished(null, ToneController.ToneState.MEDIA_FINISH_SUCCESS, 0);
            }
        }
    }
}
