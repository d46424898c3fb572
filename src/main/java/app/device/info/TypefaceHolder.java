/*
 * Holds one shared, reassignable typeface, starting as the platform default.
 */
package app.device.info;

import android.graphics.Typeface;

public class TypefaceHolder {
    public static Typeface defaultTypeface = Typeface.DEFAULT;
}
