/*
 * Draws a Switch as concentric circles: a filled disc, an outline ring and, when checked, a filled
 * dot with a small ring inside it. The first draw after a size change squares the view to its
 * larger side and caches size and radius. Stroke width and colours come from the setters. Checked
 * and enabled state are copied into local fields, and those fields drive the drawing.
 */
package app.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A switch drawn as a circle, with a configurable stroke width.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class CircleToggle extends SwitchBase
{
    // Stroke width in pixels. It is also subtracted from radius so that the ring is drawn inside
    // the view.
    public float strokeWidth;

    // Cleared by onSizeChanged so that the next draw recomputes size and radius.
    public boolean measured;

    public int size;

    public int radius;

    public boolean checked;

    public boolean enabled;

    // The rings are stroked with outlinePaint; the disc behind the switch and the checked dot
    // are filled with fillPaint.
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleToggle(Context context)
    {
        super(context);
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if ((w != oldw) || (h != oldh))
        {
            measured = false;
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (!measured)
        {
            measured = true;
            // The larger side wins. For example, 48x40 gives size 48 and radius 24, and both sides
            // are then set to 48.
            this.size = getHeight() > getWidth() ? getHeight() : getWidth();
            this.radius = size / 2;
            this.setHeight(size);
            this.setWidth(size);
        }
        // With strokeWidth 4 and radius 24, the ring radius is 20, the dot 12 and the inner ring
        // 6. Integer halving means an odd size of 49 is centred at 24.
        canvas.drawCircle(size / 2, size / 2, radius - strokeWidth, fillPaint);
        // A checked toggle that is disabled skips the Switch's own drawing.
        if (isEnabled() || !isChecked())
        {
            super.draw(canvas);
        }
        if (isChecked())
        {
            canvas.drawCircle(size / 2, size / 2, radius - strokeWidth, outlinePaint);
            canvas.drawCircle(size / 2, size / 2, radius / 2, fillPaint);
            canvas.drawCircle(size / 2, size / 2, radius / 4, outlinePaint);
        }
        else
        {
            canvas.drawCircle(size / 2, size / 2, radius - strokeWidth, outlinePaint);
        }
        if (!isEnabled())
        {
            canvas.drawCircle(size / 2, size / 2, radius - strokeWidth, outlinePaint);
        }
    }

    @Override
    public void setChecked(boolean checked)
    {
        super.setChecked(checked);
        this.checked = checked;
    }

    @Override
    public boolean isChecked()
    {
        return this.checked;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled()
    {
        // Reports only what setEnabled last stored in this class, not the View's own flag.
        return this.enabled;
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // Any label is dropped. SwitchBase.setText then turns the empty string into four spaces.
        super.setText("", type);
    }

    public void setStrokeWidth(int width)
    {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        // The width is in dp, so 2 at density 2.0 gives 4 pixels.
        this.strokeWidth = width * density;
        outlinePaint.setStrokeWidth(this.strokeWidth);
    }

    public void setColorOutline(String color)
    {
        outlinePaint.setColor(Color.parseColor(color));
    }

    public void setColorFill(String color)
    {
        fillPaint.setColor(Color.parseColor(color));
    }


    public View.OnClickListener getOnClickListener()
    {
        return null;
    }

    public static class ToggleManager
    {
    }

    @SuppressWarnings("unused")
    public ToggleManager getManager()
    {
        return null;
    }
}
