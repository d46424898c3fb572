/*
 * Wraps a callback so that a string result is checked against a fixed list of names and passed on
 * as a DeviceInfo.Match; onResult itself always returns null.
 */
package app.device.info;

import java.util.List;

public final class ContainsCallback implements app.common.ResultCallback {

    public final List names;
    public final app.common.ResultCallback callback;

    public ContainsCallback(List names, app.common.ResultCallback callback) {
        this.names = names;
        this.callback = callback;
    }

    @Override
    public Object onResult(Object value) {
        String key = (String) value;
        boolean found = false;
        // A null key is never looked up, so it yields found=false and a Match that carries null.
        if (key != null) {
            if (names.contains(key)) {
                found = true;
            }
        }
        DeviceInfo.Match match = new DeviceInfo.Match(found, key);
        callback.onResult(match);
        return null;
    }

}
