/*
 * Holds the splash controller and performs its hand-off when run.
 */
package app.help;

import android.content.Intent;

import com.symevex.auditoryexamples.R;

/**
 * The splash screen's last step, delayMillis after it is created: starts the next activity, with
 * the app's transition when the screen animates, and closes the splash.
 */
public class ScreenDelayedRunnable implements Runnable {
    public final ScreenController controller;

    public ScreenDelayedRunnable(ScreenController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.startActivity(new Intent(controller, controller.getNextActivityClass()));
        if (controller.animate) {
            // overridePendingTransition must follow startActivity so that it applies to this
            // switch.
            controller.overridePendingTransition(R.anim.j42anim_fade_in, R.anim.j42anim_fly_out);
        }
        // Finishing takes the splash off the back stack, so back from the next screen does not
        // return to it.
        controller.finish();
    }
}
