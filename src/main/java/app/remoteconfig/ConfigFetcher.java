/*
 * Logs the request, then starts fetchAndActivate on the default Remote Config instance.
 */
package app.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.logging.Logger;

/** Fetches and activates remote config, then tells the listener. */
public class ConfigFetcher {
    public static void fetch(Context context, FirebaseSetupHelper.AppScope scope, boolean force, OnCompleteListener<Boolean> listener) {
        // scope and force only shape the log line; the fetch is the same for every value.
        Logger.logLine("J42CF0015D: Remote config fetch for " + scope + (force ? " (forced)" : ""));
        // Without a listener the fetch still runs, but nothing is told when it ends.
        if (listener != null) {
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(listener);
        } else {
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
        }
    }
}
