/*
 * A floating action button that can be hidden by skipping both draw and onDraw while visible is
 * false. When visible, it draws normally and then strokes a circle inset by a 5% margin, using a
 * shared paint in a fixed colour.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.device.info.DrawUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class J42FloatingActionButton extends FloatingActionButton {
    public boolean visible;

    public J42FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.visible = true;
    }

    public void draw(Canvas canvas) {
        if (this.visible) {
            super.draw(canvas);
            Rect clipRect = canvas.getClipBounds();
            RectF bounds = new RectF(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
            float margin = 0.05F;
            // Each side is inset by half the margin. For 200x200 clip bounds the insets are 5,
            // giving 5..195 and a centre at (100,100).
            float insetX = (bounds.right - bounds.left) * margin / 2.0F;
            float insetY = (bounds.bottom - bounds.top) * margin / 2.0F;
            RectF clipArea = new RectF(bounds.left + insetX, bounds.top + insetY, bounds.right - insetX, bounds.bottom - insetY);
            // This paint is a shared static, so setColor changes it for every other user too.
            Paint paint = DrawUtils.strokePaint;
            paint.setColor(1325400064);
            // For a canvas 200 wide, the radius is (200 - 10) / 2 = 95.
            float radius = ((float) canvas.getWidth() - margin * (float) canvas.getWidth()) / 2.0F;
            canvas.drawCircle(clipArea.centerX(), clipArea.centerY(), radius, paint);
        }
    }

    public void onDraw(Canvas canvas) {
        if (this.visible) {
            super.onDraw(canvas);
        }
    }

    public void setVisible(boolean status) {
        this.visible = status;
    }
}
