/*
 * Adds one int to what J42Data_Activity holds, and reads and writes it through the
 * app_readExternal and app_writeExternal hooks.
 */
package app.publish;

import androidx.annotation.Keep;

import com.symevex.android42.activity.J42Data_Activity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** A screen's saved data: the debug value, the count of times the screen was created. */
@Keep
public class DebugDataActivity extends J42Data_Activity {
    private static final long serialVersionUID = 8783202L;
    public int debugValue = 0;

    public int getDebugValue() { return debugValue; }

    public void setDebugValue(int value) { debugValue = value; }

    public void app_readExternal(ObjectInput in) {
        try {
            // A failed read prints the stack trace and leaves debugValue unchanged, so this method
            // never throws to its caller.
            debugValue = in.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void app_writeExternal(ObjectOutput out) throws IOException {
        // Reads must follow the write order; subclasses append their own values after this int.
        out.writeInt(debugValue);
    }
}
