/*
 * FrameLayout that creates one empty Manager per instance and returns that same object from
 * getManager.
 */
package app.help;

import android.content.Context;
import android.widget.FrameLayout;

public class OverlayLayout extends FrameLayout {
    public class Manager {
    }
    public Manager manager = new Manager();

    public OverlayLayout(Context context) {
        super(context);
    }

    public Manager getManager() {
        return manager;
    }
}
