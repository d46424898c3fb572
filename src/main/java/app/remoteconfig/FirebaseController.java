/*
 * A lifecycle listener that logs attach and detach with appName. Apart from recording markManaged,
 * it does nothing else.
 */
package app.remoteconfig;

import android.content.Context;

import app.hint.HintLifecycleListener;
import app.logging.Logger;

/** Firebase's part in an activity's life: it logs when the screen is shown and hidden. */
public class FirebaseController implements HintLifecycleListener {
    /** True while nobody is signed in, which skips the uploads that need a user. */
    public static boolean authDisabled;

    public final String appName;
    /**
     * Set by markManaged and never cleared in this class.
     */
    public boolean managed;

    public FirebaseController(String appName) {
        this.appName = appName;
    }

    @Override
    public void onAttach(Context context) {
        Logger.logLine("J42FC0021D: " + appName + " attached.");
    }

    /**
     * Configuration, visibility and destroy events leave no trace.
     */
    @Override
    public void onConfigChanged(Context context, boolean isLandscape) {
    }

    @Override
    public void onDetach(Context context) {
        Logger.logLine("J42FC0030D: " + appName + " detached.");
    }

    @Override
    public void onVisibilityChanged(Context context, boolean isVisible) {
    }

    @Override
    public void markManaged() {
        managed = true;
    }

    @Override
    public void onDestroy() {
    }
}
