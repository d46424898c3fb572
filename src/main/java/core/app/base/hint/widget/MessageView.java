/*
 * A TextView that shows the given message centred both ways, set once in the constructor.
 */
package core.app.base.hint.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A screen-filling text message. */
public class MessageView extends TextView {
    public MessageView(Context context, String message) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(message);
    }
}
