/*
 * When run, fades an image view to transparent over the given duration, then runs the optional end
 * action.
 */
package app.hint;

import android.widget.ImageView;

public class FadeOutRunnable implements Runnable
{
    public final boolean reverse;

    public final ImageView icon;

    public final long duration;

    public final Runnable endAction;

    /**
     * The hint argument is not stored.
     */
    public FadeOutRunnable(HintPresenter hint, boolean reverse, ImageView icon, long duration, Runnable endAction)
    {
        this.reverse = reverse;
        this.icon = icon;
        this.duration = duration;
        this.endAction = endAction;
    }

    @Override
    public void run()
    {

        // When reverse is true, run does nothing and endAction is never called.
        if (!reverse)
        {
            icon.animate()
                    .alpha(0F)
                    .setStartDelay(0L)
                    .setDuration(duration)
                    .withEndAction(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A null endAction lets the fade finish with no follow-up.
                            if (endAction != null)
                            {
                                endAction.run();
                            }
                        }
                    })
                    .start();
        }
    }

}
