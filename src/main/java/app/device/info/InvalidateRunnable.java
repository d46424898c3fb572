/*
 * Wraps View.invalidate in a Runnable so a redraw can be posted or scheduled, for example onto the
 * UI thread.
 */
package app.device.info;

import android.view.View;

/**
 * Invalidates the given view when run.
 */
public final class InvalidateRunnable implements Runnable {
    public final View view;

    public InvalidateRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
