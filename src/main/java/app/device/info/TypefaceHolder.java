package app.device.info;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Stack;

public class TypefaceHolder {
    /**
     * Public and mutable. It stays Typeface.DEFAULT until something assigns another.
     */
    public static Typeface defaultTypeface = Typeface.DEFAULT;

    static {
        new HashMap<String, Typeface>();
        new Stack<String>();
    }

}
