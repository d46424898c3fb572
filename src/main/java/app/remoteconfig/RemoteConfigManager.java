/*
 * A static initializer registers the defaults once, when the class is first used. getString and
 * getLong then read the default Remote Config instance.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.symevex.android42.activity.J42Data_Application;

import java.util.HashMap;
import java.util.Map;

/** Reads remote config values, with J42Data_Application's RemoteConfigDefault values as defaults. */
public class RemoteConfigManager {
    static {
        Map<String, Object> defaults = new HashMap<>();
        for (J42Data_Application.RemoteConfigDefault key : J42Data_Application.RemoteConfigDefault.values()) {
            defaults.put(key.name(), key.defaultValue);
        }
        // setDefaultsAsync may return before the defaults are stored, so the empty-value fallbacks
        // below still matter early on.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
    }

    /**
     * The value of key plus suffix (such as MESSAGES_50) where a suffix is given and that value
     * exists, else of key; never null: a key without a value gives its default.
     */
    public static String getString(J42Data_Application.RemoteConfigDefault key, String suffix) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        if (suffix != null) {
            String value = config.getString(key.name() + suffix);
            // Remote Config gives an empty string for a missing key, so empty means absent; an
            // empty value can never override the default.
            if (!value.isEmpty()) {
                return value;
            }
        }
        String value = config.getString(key.name());
        return value.isEmpty() ? key.defaultValue : value;
    }

    public static long getLong(J42Data_Application.RemoteConfigDefault key) {
        try {
            // " 42 " gives 42. A non-numeric value, or one made only of spaces, gives 0 instead of
            // throwing.
            return Long.parseLong(getString(key, null).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
