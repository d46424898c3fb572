/*
 * Moves a fade-in onto the activity's UI thread, so run may be called from a delayed or timer
 * thread. The views are enabled first. The target is then shown, and its alpha is animated from
 * its current value to 1 over duration milliseconds. It mirrors FadeOutRunnable, which disables
 * the same views and leaves the target GONE.
 */
package app.device.info;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Re-enables the given views and fades in the target view, then runs the end action.
 */
public final class FadeInRunnable implements Runnable {
    public final Activity activity;
    public final long duration;
    public final List<View> views;
    public final View target;
    public final Runnable endAction;

    public FadeInRunnable(Activity activity, List<View> views, View target, long duration, Runnable endAction) {
        this.activity = activity;
        this.views = views;
        this.target = target;
        this.duration = duration;
        this.endAction = endAction;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (View view : views) {
                    view.setEnabled(true);
                }
                // Visibility is restored before animating, because a target left GONE by a
                // fade-out would otherwise animate unseen.
                target.setVisibility(View.VISIBLE);
                target.animate()
                        .alpha(1f)
                        .setDuration(duration)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (endAction != null) {
                                    endAction.run();
                                }
                            }
                        })
                        .start();
            }
        });
    }
}
