/*
 * Adds one int to the saved data, written and read after the parent's debugValue, so the order of
 * the stream matches on both sides.
 */
package app.publish;

import androidx.annotation.Keep;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The tone generator's saved data: version is the sort order (0 A-Z, 1 Z-A, 2 by code up, 3 by
 * code down), kept beside the debug value.
 */
@Keep
public class SerializableDataActivity extends DebugDataActivity {
    private static final long serialVersionUID = 8783201L;
    public int version = 0;

    public void app_readExternal(ObjectInput in) {
        super.app_readExternal(in);
        try {
            // If reading fails, the stack trace is printed and the default order is kept.
            version = in.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void app_writeExternal(ObjectOutput out) throws IOException {
        super.app_writeExternal(out);
        // Writing after super keeps the layout debugValue then version, the same order in which
        // app_readExternal reads them.
        out.writeInt(version);
    }
}
