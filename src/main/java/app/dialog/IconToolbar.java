/*
 * A Toolbar whose navigation icon is the given drawable. The factory argument is not kept, and a
 * null icon shows no navigation icon.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

public class IconToolbar extends Toolbar {

    public final Drawable icon;

    @SuppressWarnings ("UnusedParameters")
    public IconToolbar(ViewFactory factory, Context context, Drawable icon) {
        super (context, null);

        this.icon = icon;
        setNavigationIcon (icon);
    }
}
