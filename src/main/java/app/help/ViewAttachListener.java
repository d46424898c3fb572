/*
 * Runs the given action each time the watched view is attached to a window; detaching does
 * nothing. DeviceInfoPopup uses it to fire its hidden callback.
 */
package app.help;

import android.view.View;

public class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final HelpActivity activity;
    public final Runnable action;

    public ViewAttachListener(HelpActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        action.run();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
