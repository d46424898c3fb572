/*
 * SimpleAdapter binder that gives AppCompat text views the theme's accent text color on its
 * primary background, a fixed gravity and the bound text; for any other view it returns false so
 * SimpleAdapter's default binding runs.
 */
package app.device.info;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextViewBinder implements SimpleAdapter.ViewBinder {
    public final Context context;
    public final int gravity;
    public TextViewBinder(Context context, int gravity) {
        this.context = context;
        this.gravity = gravity;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // A plain TextView that is not an AppCompatTextView does not match here.
        if (view instanceof AppCompatTextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(ThemeColorizer.getAccentColor(context));
            textView.setBackgroundColor(ThemeColorizer.getPrimaryColor(context));
            textView.setGravity(gravity);
            textView.setText(textRepresentation);
            return true;    //true because we handled the event
        }
        return false;
    }
}
