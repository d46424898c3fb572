/*
 * ResultCallback that expects a DeviceInfo.Match. When a match is found, it requires the owner's
 * publish config to be non-null and throws NullPointerException otherwise; it always returns null.
 */
package ads.publish;

import android.app.Activity;

import app.common.ResultCallback;
import app.device.info.DeviceInfo;

import java.util.Objects;

public class DeviceMatchCallback implements ResultCallback {

    public final AdUnit owner;
    public final Activity activity;

    public DeviceMatchCallback(AdUnit publishConfig, Activity activity) {
        this.owner = publishConfig;
        this.activity = activity;
    }

    @Override
    public Object onResult(Object param) {
        DeviceInfo.Match match = (DeviceInfo.Match) param;
        if (match != null && match.found) {
            Objects.requireNonNull(owner.unit);
        }
        return null;
    }
}
