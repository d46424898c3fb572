/*
 * Adds no behaviour to View; its own type is what marks it for painting.
 */
package app.hint.panel;

import android.content.Context;
import android.view.View;

/** A plain panel that the theme paints with the system background colour. */
public class ColorPanel extends View {
    public ColorPanel(Context context) {
        super(context);
    }
}
