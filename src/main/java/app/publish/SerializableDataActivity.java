package app.publish;

import androidx.annotation.Keep;

import com.symevex.android42.activity.J42Data_Activity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The tone generator's saved data: version is the sort order (0 A-Z, 1 Z-A, 2 by code up, 3 by
 * code down).
 */
@Keep
public class SerializableDataActivity extends J42Data_Activity {
    private static final long serialVersionUID = 8783201L;
    public int version = 0;
    public int debugValue = 0;

    public int getDebugValue() { return debugValue; }

    public void setDebugValue(int value) { debugValue = value; }

    public void app_readExternal(ObjectInput in) {
        try {
            // If reading fails, the stack trace is printed and the defaults are kept.
            version = in.readInt();
            debugValue = in.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void app_writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(version);
        out.writeInt(debugValue);
    }
}
