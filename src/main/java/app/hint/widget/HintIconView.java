/*
 * Adds no behaviour to ImageView; only its type sets it apart.
 */
package app.hint.widget;

import android.content.Context;
import android.widget.ImageView;

/** The icon of a bubble menu item. */
public class HintIconView extends ImageView {
    public HintIconView(Context context) {
        super(context);
    }
}
