/*
 * Reads the controller's animate flag when run and, if it is set, starts one spin of the splash
 * view.
 */
package app.help;

import app.dialog.SpinAnimator;

/** The splash screen's first step: spins its graphic in when the screen animates. */
public class ScreenRunnable implements Runnable {
    public final ScreenController controller;

    public ScreenRunnable(ScreenController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.animate) {
            // One 360-degree clockwise turn takes half of delayMillis, for example 750 ms for the
            // default 1500, so it ends before the next screen starts.
            new SpinAnimator(controller, 0, 0.0f, 0.025f, 0.025f, null, null, controller.new SpinListener())
                    .animateViews(360, SpinAnimator.SpinDirection.CW, controller.delayMillis / 2, controller.splashView);
        }
    }
}
