package app.device.info;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

// text view binder
public final class TextViewBinder implements SimpleAdapter.ViewBinder {
    public final Context context;
    public final int gravity;
    public TextViewBinder(Context context, int gravity) {
        this.context = context;
        this.gravity = gravity;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        boolean returnValue = false;
        if (view instanceof androidx.appcompat.widget.AppCompatTextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(ThemeColorizer.getAccentColor(context));
            textView.setBackgroundColor(ThemeColorizer.getPrimaryColor(context));
            textView.setGravity(gravity);
            textView.setText(textRepresentation);
            returnValue = true;    //true because we handled the event
        }
        return returnValue;
    }
}
