/*
 * Bitmap drawable for a SwitchCompat that draws circles through DrawUtils. It reads the switch's
 * checked and enabled state on each draw call, and passes null instead of itself while the switch
 * is disabled.
 */
package app.device.info;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchAppCompatDrawable extends BitmapDrawable {

	public final SwitchCompat switchView;

	public final boolean dimmed;

	public SwitchAppCompatDrawable(Resources resources, Bitmap bitmap, boolean dimmed, SwitchCompat switchView) {
		super(resources, bitmap);
		this.dimmed = dimmed;
		this.switchView = switchView;
	}

	@Override
	public void draw(Canvas canvas) {
		if (dimmed) {
			if (switchView.isChecked()) {
				DrawUtils.drawDefaultCircles(switchView.isEnabled() ? this : null, canvas, switchView.isChecked());
			} else {
				// In the dimmed, unchecked state the direction follows the layout: -1 for
				// right-to-left and 1 otherwise, whereas SwitchDimDrawable passes a fixed 1.
				float direction = switchView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -1f : 1f;
				DrawUtils.drawCircles(switchView.isEnabled() ? this : null, canvas, direction, 0f, 1f, false);
			}
		} else {
			DrawUtils.drawDefaultCircles(switchView.isEnabled() ? this : null, canvas, switchView.isChecked());
		}
	}
}
