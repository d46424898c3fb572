/*
 * Captures the helper, the view and two flags so that the colouring call can run later, for
 * example through view.post. When run, it passes the helper's activity with them to
 * ThemeColorizer.applyColors.
 */
package app.help;

import android.view.View;

import app.device.info.ThemeColorizer;

/** Applies the colour theme to a content view, posted to run once the view is attached. */
public class ColorApplyTask implements Runnable {
    public final ActivityBase.Helper helper;
    public final View view;
    public final boolean setStatusBar;
    public final boolean recentColors;

    public ColorApplyTask(ActivityBase.Helper helper, View view, boolean setStatusBar, boolean recentColors) {
        this.helper = helper;
        this.view = view;
        this.setStatusBar = setStatusBar;
        this.recentColors = recentColors;
    }

    @Override
    public void run() {
        // helper.activity is read when the task runs, not when it is made.
        ThemeColorizer.applyColors(helper.activity, view, setStatusBar, recentColors);
    }
}
