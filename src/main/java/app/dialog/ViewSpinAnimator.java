/*
 * Runnable that animates a view back to full opacity, unit scale and zero horizontal offset while
 * rotating it to 360 degrees, over the duration given at construction; the SpinAnimator argument
 * is not kept.
 */
package app.dialog;

import android.view.View;

public class ViewSpinAnimator implements Runnable {
    public final long duration;
    public final View view;

    public ViewSpinAnimator(SpinAnimator spinAnimator, View targetView, long durationMs) {
        this.view = targetView;
        this.duration = durationMs;
    }

    @Override
    public void run() {
        view.animate()
            .alpha(1.0f)
            .scaleX(1.0f)
            .scaleY(1.0f)
            .rotation(360f)
            .translationX(0)
            .setDuration(duration)
            .withEndAction(new Runnable() {
                @Override public void run() {

                }
            });
        view.animate().start();
    }
};
