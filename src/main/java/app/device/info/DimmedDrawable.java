/*
 * Bitmap drawable whose draw call hands itself to DrawUtils.drawRoundedFrame with a factor of
 * 0.45, and draws nothing at all while the dimmed flag is set.
 */
package app.device.info;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public final class DimmedDrawable extends BitmapDrawable {
	
	public final boolean dimmed;
	
	public DimmedDrawable(Resources resources, Bitmap bitmap, boolean dimmed) {
		super(resources, bitmap);
		this.dimmed = dimmed;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (!dimmed) {
			DrawUtils.drawRoundedFrame(this, canvas, 0.45F);
		}
	}
}
