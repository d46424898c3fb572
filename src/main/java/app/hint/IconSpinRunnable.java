/*
 * Replaces the menu item's icon with a tinted copy, spins it while fading it in, then fades it out
 * through FadeOutRunnable and runs the optional end action. The action view must be a FrameLayout
 * whose first child is an ImageView showing a BitmapDrawable, or the casts throw. The whole
 * sequence lasts about twice the duration.
 */
package app.hint;

import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.device.info.DrawableUtils;

public class IconSpinRunnable implements Runnable
{
    public final HintPresenter hint;

    public final long duration;

    public final int iconColor;

    public final Runnable endAction;

    public IconSpinRunnable(HintPresenter hint, long duration, int iconColor, Runnable endAction)
    {
        this.hint = hint;
        this.duration = duration;
        this.iconColor = iconColor;
        this.endAction = endAction;
    }

    @Override
    public void run()
    {
        // Skips a null end action before handing it on.
        Runnable guardedEndAction = new Runnable()
        {
            @Override
            public void run()
            {
                if (endAction != null)
                {
                    endAction.run();
                }
            }
        };
        // Spin the tinted menu icon while fading it in, then fade it out
        ImageView icon = (ImageView) ((FrameLayout) hint.menuItem.getActionView()).getChildAt(0);
        icon.setImageDrawable(DrawableUtils.createTintedImage(hint.activity,
                (BitmapDrawable) icon.getDrawable(),
                0x5F00_0000,
                this.iconColor).getDrawable());
        // Alpha and rotation are reset so every run starts invisible and upright.
        icon.setAlpha(0F);
        icon.setRotation(0);
        // -7200 degrees is twenty anticlockwise turns over the duration.
        icon.animate().rotation(-720 * 10).setStartDelay(0L).setDuration(duration).start();
        // Both animations start with no delay and the same duration, so the spin and the fade-in
        // run together. The fade-out starts only once the fade-in ends.
        icon.animate()
                .alpha(1F)
                .setStartDelay(0L)
                .setDuration(duration)
                .withEndAction(new FadeOutRunnable(hint, false, icon, duration, guardedEndAction))
                .start();
    }
}
