/*
 * A ProgressBar that owns one Manager holding a Config with a single enabled flag, which is false
 * until set; nothing in these classes reads the flag, and getManager always returns the same
 * Manager.
 */
package core.app.base.hint.widget;

import android.content.Context;
import android.widget.ProgressBar;

/** A spinning progress indicator, shown while its config is enabled. */
public class ProgressSpinner extends ProgressBar {
    /** The spinner's settings. */
    public static class Config {
        public boolean enabled;
    }

    /** Holds the spinner's config. */
    public static class Manager {
        public final Config config = new Config();
    }

    public final Manager manager = new Manager();

    public ProgressSpinner(Context context) {
        super(context);
    }

    public Manager getManager() {
        return manager;
    }
}
