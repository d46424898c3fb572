package app.device.info;

import java.util.List;

/**
 * Tells callback, through a DeviceInfo.Match, whether a String value is in names. A null value
 * gives found false, and a non-String throws ClassCastException.
 */
public final class ContainsCallback implements e.a.h_2 {

    public final List names;
    public final e.a.h_2 callback;

    public ContainsCallback(List names, e.a.h_2 callback) {
        this.names = names;
        this.callback = callback;
    }

    @Override
    public Object a(Object value) {
        String key = (String) value;
        boolean found = false;
        if (key != null) {
            if (names.contains(key)) {
                found = true;
            } else {
                int _pid = DeviceInfo.pid;
            }
        }
        DeviceInfo.Match match = new DeviceInfo.Match(found, key);
        callback.a(match);
        return null;
    }

}
