/*
 * A full-width text view with 1 dp vertical margins, equal padding on all sides and the given
 * gravity. A highlighted view is tagged with a string resource.
 */
package app.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.device.info.DeviceInfo;

import androidx.appcompat.widget.AppCompatTextView;

import com.symevex.auditoryexamples.R;

public class StyledTextView extends AppCompatTextView {
    public final ViewFactory factory;
    public final int padding;
    public final int gravity;
    public final boolean highlighted;

    public StyledTextView (
            ViewFactory factory, Context context, int dpPadding, int gravity, boolean highlighted
                ) {
        super (context, null);

        this.factory = factory;
        // Keeps the padding in dp as passed, not the pixel value applied below.
        this.padding = dpPadding;
        this.gravity = gravity;
        this.highlighted = highlighted;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.topMargin = DeviceInfo.dpToPx(1);
        layoutParams.bottomMargin = DeviceInfo.dpToPx(1);
        setLayoutParams (layoutParams);
        // The dp value is converted to pixels before use. ViewFactory.createTextView passes 10 dp,
        // so each side gets dpToPx(10) pixels.
        dpPadding = DeviceInfo.dpToPx (dpPadding);
        setPadding (dpPadding, dpPadding, dpPadding, dpPadding);
        setGravity (gravity);
        if (highlighted) {
            setTag (factory.settings.getString (R.string.j42tag_DYNAMIC_COLOR_REVERSE));
        }
    }

}
