/*
 * Picks one of ViewFactory's four background drawables from the selected flag and the layout
 * direction, and sets a fresh copy of it on the destination view. It then tints that background
 * with the theme's medium color. As a Runnable it can run at once or be posted to the view, as
 * StyledButton does.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.device.info.ThemeColorizer;

public class BackgroundApplier implements Runnable{
    public final ViewFactory factory;
    public final View dest;
    public final boolean selected;
    public final int layoutDirection;
    public final Context context;

    public BackgroundApplier(ViewFactory factory,
                       boolean selected, int layoutDirection, View dest, Context context) {

        this.factory = factory;
        this.selected = selected;
        this.layoutDirection = layoutDirection;
        this.dest = dest;
        this.context = context;
    }

    @Override
    public void run () {
        // The mapping is: selected and RTL use selectedBackground, selected and LTR use
        // disabledBackground, unselected and RTL use defaultBackground, unselected and LTR use
        // focusedBackground. A null drawable or a null constant state leaves the view's current
        // background as it was.
        if (selected) {
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (factory.selectedBackground != null) {
                    if (factory.selectedBackground.getConstantState() != null) {
                        // newDrawable gives this view its own Drawable object built from the
                        // shared constant state, so the tint below acts on that object rather than
                        // on the factory's field.
                        dest.setBackground((factory.selectedBackground.getConstantState().newDrawable()));
                    }
                }
            } else {
                if (factory.disabledBackground != null) {
                    if (factory.disabledBackground.getConstantState() != null) {
                        dest.setBackground((factory.disabledBackground.getConstantState().newDrawable()));
                    }
                }
            }
        } else {
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (factory.defaultBackground != null) {
                    if (factory.defaultBackground.getConstantState() != null) {
                        dest.setBackground((factory.defaultBackground.getConstantState().newDrawable()));
                    }
                }
            } else {
                if (factory.focusedBackground != null) {
                    if (factory.focusedBackground.getConstantState() != null) {
                        dest.setBackground((factory.focusedBackground.getConstantState().newDrawable()));
                    }
                }
            }
        }

        // This reads back whatever background the view has now, which may be one it already had.
        // MULTIPLY scales the drawable's pixels by the theme color. A view with no background at
        // all gets solid red instead.
        Drawable destBg = dest.getBackground ();
        if (destBg != null) {
            destBg.setColorFilter(
                ThemeColorizer.getMediumColor(context),
                PorterDuff.Mode.MULTIPLY);
        } else {
            dest.setBackgroundColor (Color.RED);
        }
    }
}
