/*
 * ThrottledToast whose constructor appends each new instance to a shared static ArrayList, which
 * keeps a reference to it.
 */
package app.ui.toast;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TrackedToast extends ThrottledToast
{
    public static final List<ThrottledToast> instances;

    static {
        instances = new ArrayList<ThrottledToast>();
    }

    public TrackedToast(Context context) {
        super(context);
        TrackedToast.instances.add(this);
    }
}
