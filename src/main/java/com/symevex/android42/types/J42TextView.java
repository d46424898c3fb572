/*
 * Clickable TextView that paints itself as a round button: a filled oval in the fill colour, then
 * the text, then an outline that depends on the checked and enabled states. The constructor calls
 * initialize, which reads the colours from the background, the background tint or ThemeColorizer,
 * converts the stroke width to pixels, builds four paints and creates the TextViewManager. draw
 * caches the oval bounds until onSizeChanged clears sizeDirty. applyTheme and setChecked change
 * state and request a redraw.
 */
package com.symevex.android42.types;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.device.info.ThemeColorizer;

import com.symevex.auditoryexamples.R;

import debug.trace.TraceException;

@Deprecated
public class J42TextView extends TextView {
    public final Context context;
    public final J42TextView.TextViewManager manager;

    public int fillColor;
    public int outlineColor;
    public int highlightColor;

    /**
     * Static, so it is shared by every instance in the process; nothing shown sets it back to
     * true.
     */
    public static boolean animationPending = true;

    /**
     * initialize runs before the final fields are assigned. It must use its context parameter, and
     * this.manager is still null there, so a new manager is always created.
     */
    public J42TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        (new TraceException(" multiple J42TextView ")).printStackTrace();
        this.manager = this.initialize(context);
        this.context = context;
        Thread.dumpStack();
    }

    public final TextViewManager initialize(Context context) {
        this.setClickable(true);
        // Runs before the paints are built so that each stroke paint picks up the converted pixel
        // width.
        this.setStrokeWidth(2);
        Drawable drawable = this.getBackground();
        // A plain colour background supplies the fill colour. Any other drawable, or no background
        // at all, falls back to the theme's medium colour.
        if (drawable instanceof ColorDrawable) {
            this.fillColor = ((ColorDrawable) drawable).getColor();
        } else {
            this.fillColor = ThemeColorizer.getMediumColor(context);
        }

        // Clearing the background after its colour is read keeps super.draw from painting a
        // rectangle behind the oval.
        this.setBackground(null);
        if (Build.VERSION.SDK_INT >= 21) {
            ColorStateList colorStateList = this.getBackgroundTintList();
            // Without a tint list, the outline falls back to black.
            if (colorStateList != null) {
                this.outlineColor = colorStateList.getDefaultColor();
            } else {
                this.outlineColor = Color.BLACK;
            }
        } else {
            // Below API 21 getBackgroundTintList does not exist, so the theme's dark colour is
            // used instead.
            this.outlineColor = ThemeColorizer.getDarkColor(context);
        }

        // This fixed constant colour feeds highlightPaint, the fill drawn over the whole oval
        // while the view is disabled.
        this.highlightColor = 2147483647;
        // The intro animation only runs for the first instance.
        if (animationPending) {
            animationPending = false;
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.j42animation_001);
            this.startAnimation(anim);
        }

        this.outlinePaint = new Paint();
        this.outlinePaint.setColor(this.outlineColor);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.outlinePaint.setStrokeWidth(this.strokeWidth);
        this.highlightPaint = new Paint();
        this.highlightPaint.setColor(this.highlightColor);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.highlightPaint.setStrokeWidth(this.strokeWidth);
        this.dimPaint = new Paint();
        // The dim colour is the outline colour ANDed with a fixed mask; applyTheme recomputes it
        // the same way.
        this.dimPaint.setColor(536870911 & this.outlineColor);
        this.dimPaint.setStyle(Paint.Style.STROKE);
        this.dimPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.dimPaint.setStrokeWidth(this.strokeWidth);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(this.fillColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        return this.manager == null ? new TextViewManager(context, this) : this.manager;
    }

    /** Re-reads the theme colours into the paints: the fill takes the medium, the outline the dark. */
    public void applyTheme(Context context) {
        this.fillColor = ThemeColorizer.getMediumColor(context);
        this.outlineColor = ThemeColorizer.getDarkColor(context);
        this.backgroundPaint.setColor(this.fillColor);
        this.outlinePaint.setColor(this.outlineColor);
        // The dim paint is re-derived because its colour depends on the new outline colour.
        this.dimPaint.setColor(536870911 & this.outlineColor);
        // postInvalidate is used, so this method may also be called off the UI thread.
        this.postInvalidate();
    }

    /**
     * False means diameter, radius and ovalBounds must be recomputed on the next draw; draw sets
     * it to true once it has done so.
     */
    public boolean sizeDirty = false;
    public int diameter = 0;
    public int radius = 0;
    public float strokeWidth;
    public Paint backgroundPaint = null;
    public Paint highlightPaint = null;
    public Paint outlinePaint = null;
    public RectF ovalBounds;
    public Paint dimPaint = null;
    public boolean checked = false;

    public void draw(Canvas canvas) {
        // Bounds are computed once and reset when the size changes.
        if (!this.sizeDirty) {
            this.sizeDirty = true;
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            // Takes the smaller canvas side. On a 100x80 canvas, diameter is 80 and radius is 40.
            int smaller = height < width ? height : width;
            this.diameter = smaller;
            this.radius = smaller / 2;
            Rect r = canvas.getClipBounds();
            // The left and top edges are inset by one stroke width, the right and bottom edges by
            // two. With clip bounds 0,0,100,100 and a stroke width of 4, the oval spans 4,4 to
            // 92,92.
            float startX = r.left + this.strokeWidth;
            float startY = r.top + this.strokeWidth;
            float endX = r.right - 2.0F * this.strokeWidth;
            float endY = r.bottom - 2.0F * this.strokeWidth;
            this.ovalBounds = new RectF(startX, startY, endX, endY);
        }

        canvas.drawOval(this.ovalBounds, this.backgroundPaint);
        // The text is skipped only when the view is disabled and checked at the same time.
        if (this.isEnabled() || !this.checked) {
            super.draw(canvas);
        }

        if (this.checked) {
            // Circles are centred at diameter/2 on both axes. With diameter 80, radius 40 and
            // stroke 4, the centre is (40,40) and the radii are 36, 20 and 10, all using integer
            // division.
            canvas.drawCircle((float) (this.diameter / 2), (float) (this.diameter / 2), (float) this.radius - this.strokeWidth, this.outlinePaint);
            canvas.drawCircle((float) (this.diameter / 2), (float) (this.diameter / 2), (float) (this.radius / 2), this.dimPaint);
            canvas.drawCircle((float) (this.diameter / 2), (float) (this.diameter / 2), (float) (this.radius / 4), this.dimPaint);
        } else if (this.isEnabled()) {
            canvas.drawOval(this.ovalBounds, this.outlinePaint);
        } else {
            canvas.drawOval(this.ovalBounds, this.dimPaint);
        }

        // The highlight fill is drawn last, so it covers the oval and the text of a disabled view.
        if (!this.isEnabled()) {
            canvas.drawOval(this.ovalBounds, this.highlightPaint);
        }
    }

    public TextViewManager getManager() {
        return this.manager;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real change in size clears the cached bounds.
        if (w != oldw || h != oldh) {
            this.sizeDirty = false;
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // invalidate must be called on the UI thread.
        invalidate();
    }

    public void setColorFill(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.fillColor = Color.parseColor(color);
    }

    public void setColorOutline(String color) {
        this.outlineColor = Color.parseColor(color);
    }

    public void setStrokeWidth(int strokeWidth) {
        // Converts dp to pixels. A value of 2 on a screen with density 2.0 gives 4.0 pixels.
        this.strokeWidth = (float) strokeWidth * this.getContext().getResources().getDisplayMetrics().density;
    }

    public static class TextViewManager {
        public final Context context;
        public final J42TextView textView;

        /**
         * The constructor is private, so only J42TextView, through initialize, creates managers.
         */
        private TextViewManager(Context context, J42TextView textView) {
            this.context = context;
            this.textView = textView;
        }
    }
}
