/*
 * initAuthAndServices first gets or creates the scope's FirebaseApp and then starts a Remote
 * Config fetch without a listener. Only after that does it set FirebaseController.authDisabled.
 * Its result reports only whether the app exists, and the outcome of the fetch is not waited for.
 */
package app.remoteconfig;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import app.async.Result;
import app.common.ResultCallback;
import app.logging.Logger;

/** Starts the Firebase app of each scope and the services that rest on it. */
public class FirebaseSetupHelper {
    /** Which Firebase app a call uses: the default one, or one named after the scope. */
    public enum AppScope { DEFAULT, COMMON, COMMON_HITS, DEBUG }

    /** Receives the result of a Firebase call. */
    public interface Callback extends ResultCallback<Void, Result<String>> {
    }

    /**
     * Starts the scope's Firebase app and fetches Remote Config. Sign-in is not offered
     * here, so nobody is signed in and FirebaseController.authDisabled is set.
     */
    public static boolean initAuthAndServices(Context context, AppScope scope) {
        FirebaseApp app = initFirebaseApp(context, scope);
        // The fetch always uses the default Remote Config instance, whatever the scope.
        ConfigFetcher.fetch(context, scope, false, null);
        FirebaseController.authDisabled = true;
        return app != null;
    }

    /** The scope's Firebase app, made from the app's google_* resources on first use. */
    public static synchronized FirebaseApp initFirebaseApp(Context context, AppScope scope) {
        // DEFAULT maps to Firebase's default app name; other scopes use their enum name, such as
        // COMMON.
        String name = scope == AppScope.DEFAULT ? FirebaseApp.DEFAULT_APP_NAME : scope.name();
        // The method is synchronized so two callers cannot both miss this lookup and initialize
        // the same name twice, which Firebase rejects with an exception.
        for (FirebaseApp app : FirebaseApp.getApps(context)) {
            if (app.getName().equals(name)) {
                return app;
            }
        }
        // Every scope builds its app from the same resources; apps differ only in name.
        FirebaseOptions options = FirebaseOptions.fromResource(context);
        if (options == null) {
            Logger.logLine("J42FS0046E: No Firebase options for " + name);
            return null;
        }
        return FirebaseApp.initializeApp(context.getApplicationContext(), options, name);
    }
}
