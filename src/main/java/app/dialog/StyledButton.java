/*
 * A button that gets the factory's unselected background, tinted through the themed context, along
 * with the factory's button height and margins.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.device.info.ThreadUtils;

import androidx.appcompat.widget.AppCompatButton;

import com.symevex.auditoryexamples.R;

public class StyledButton extends AppCompatButton {
    public final ViewFactory factory;
    public final Context themedContext;
    public final int width;

    public StyledButton (ViewFactory factory, Context context, Context themedContext, int width) {
        super (context, /*attrs=*/null, R.attr.buttonStyle);

        this.factory = factory;
        this.themedContext = themedContext;
        this.width = width;

        BackgroundApplier setter = new BackgroundApplier (
                factory, /*selected=*/false, getLayoutDirection(), this, themedContext
        );

        // The background is applied at once on the main thread and is otherwise posted to this
        // view. The layout direction is read at construction, not when the runnable runs.
        if (ThreadUtils.isMainThread ()) {
            setter.run();
        } else {
            post  (setter);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, factory.buttonHeight
        );
        // Margins are set on the left, top and right; the bottom margin is 0.
        layoutParams.setMargins(factory.margin, factory.margin, factory.margin, 0);
        setLayoutParams (layoutParams);
        setGravity (Gravity.CENTER);
    }
}
