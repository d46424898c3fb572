/*
 * Same drawing rules as SwitchAppCompatDrawable, but for a platform Switch. The checked and
 * enabled state is read on each draw, and null replaces the drawable while the switch is disabled.
 */
package app.device.info;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Switch;

public final class SwitchDimDrawable extends BitmapDrawable {
	
	public final Switch switchView;
	
	public final boolean dimmed;

	public SwitchDimDrawable(Resources resources, Bitmap bitmap, boolean dimmed, Switch switchView) {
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
				// The dimmed, unchecked case passes a fixed direction of 1, with no right-to-left
				// check.
				DrawUtils.drawCircles(switchView.isEnabled() ? this : null, canvas, 1f, 0f, 1f, false);	
			}
		} else {
			DrawUtils.drawDefaultCircles(switchView.isEnabled() ? this : null, canvas, switchView.isChecked());
		}
	}
}
