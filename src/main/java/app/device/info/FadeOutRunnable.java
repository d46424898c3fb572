/*
 * Posts a fade-out to the activity's UI thread, so callers on background threads can use it. The
 * views are disabled at once, before the animation starts, and stay disabled throughout the fade.
 * The target's alpha then runs to 0 over duration milliseconds.
 */
package app.device.info;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Disables the given views and fades out the target view, hiding it when done.
 */
public final class FadeOutRunnable implements Runnable {
    public final Activity activity;
    public final long duration;
    public final List<View> views;
    public final View target;
    public final Runnable endAction;

    public FadeOutRunnable(Activity activity, List<View> views, View target, long duration, Runnable endAction) {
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
                    view.setEnabled(false);
                }
                target.animate()
                        .alpha(0f)
                        .setDuration(duration)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // The end action runs before the target is set GONE, so it still
                                // sees the target laid out; a null end action is skipped.
                                if (endAction != null) {
                                    endAction.run();
                                }
                                target.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        });
    }
}
