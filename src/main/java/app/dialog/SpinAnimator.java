/*
 * Sets starting properties on views and starts a spin for each through AnimationRunnable on the
 * activity's UI thread. The sign of each view's rotation comes from the requested direction. The
 * optional listener is bound back to this animator in the constructor, and it reports to
 * ScreenController when an animation ends.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.help.ScreenController;

import java.util.Random;

public class SpinAnimator {

    @SuppressWarnings ("FieldCanBeLocal")
    public final Activity activity;
    /**
     * Each starting property may be null, which leaves that property of the view as it is.
     */
    public final Float alpha;
    public final Float scaleX;
    public final Float scaleY;
    public final Float translX;
    public final Float translY;
    public final SpinAnimationListener listener;

    public Random random = new Random ();

    public SpinAnimator (Activity activity, int duration,
            Float alpha,
            Float scaleX, Float scaleY,
            Float translX, Float translY,
            SpinAnimationListener listener
    ) {
        this.activity = activity;
        this.alpha = alpha;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translX = translX;
        this.translY = translY;
        this.listener = listener;

        if (listener != null) {
            listener.owner = this;
            // The constructor's duration is stored only as the listener's index.
            listener.index = duration;
        }
    }

    public enum SpinDirection {
       CW,
       CCW,
       RANDOM,
       STATIC,
    }

    public ViewPropertyAnimator[] animateViews (
            int repeat,
            SpinDirection direction,
            long duration,
            View ... views
    ) {

        int multiplier;
        final ViewPropertyAnimator[] animators = new ViewPropertyAnimator[views.length];
        // The result is discarded; the call only advances the generator.
        random.nextInt (10);

        for (int i=0; i != views.length; i++) {
            switch (direction) {
                case RANDOM:
                    // RANDOM gives +1 for a draw of 0 to 4 and -1 for 5 to 9, so roughly half the
                    // views turn each way. STATIC falls through to +1, like CW.
                    multiplier = random.nextInt (10) < 5 ? 1 : -1;
                    break;
                case CCW:
                    multiplier = -1;
                    break;
                case STATIC:
                case CW:
                default:
                    multiplier = 1;
            }

            final View view = views [i];

            // A null view is skipped, and its slot in the returned array is handed to no runnable.
            if (view != null) {
                view.clearAnimation ();

                if (alpha != null) view.setAlpha (alpha);
                if (scaleX != null) view.setScaleX (scaleX);
                if (scaleY != null) view.setScaleY (scaleY);
                if (translX != null) view.setTranslationX (translX);
                if (translY != null) view.setTranslationY (translY);

                final int viewIndex = i;

                // Each runnable receives the shared array and its own index. Off the UI thread the
                // runnables are queued, so they may not have run by the time the array is
                // returned.
                activity.runOnUiThread (
                        new AnimationRunnable (this,
                                view, direction, repeat, multiplier, duration, animators, viewIndex));
            }
        }

        return animators;
    }

    public static abstract class SpinAnimationListener implements Animator.AnimatorListener,
            ValueAnimator.AnimatorUpdateListener
    {
        public SpinAnimator owner;
        public int index;

        @Override
        public void onAnimationStart (Animator animator) { }

        @Override
        public void onAnimationEnd (Animator animator) {

            // Casts itself to ScreenController.SpinListener, so every subclass used here must also
            // be of that type.
            ScreenController.onSpinEnd (((ScreenController.SpinListener) this).controller);
        }

        @Override
        public void onAnimationCancel (Animator animator) { }

        @Override
        public void onAnimationRepeat (Animator animator) { }

        @Override
        public void onAnimationUpdate (ValueAnimator valueAnimator) { }
    }
}
