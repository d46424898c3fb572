/*
 * Draws decorative layers onto a canvas: a radial glow, a two-circle ring marker, a progress bar,
 * nested rounded strokes and a rounded fill. ShadowHelper binds a ShadowStyle to a view, fills the
 * style from XML attributes and picks the ring colour from an on/off state. ShadowStyle holds
 * every setting and does the drawing in draw and drawFill. All drawing goes through shared Paint
 * objects from DrawUtils, so colours, shaders and styles set here stay on those paints afterwards.
 */
package app.ui.glow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.device.info.DeviceInfo;
import app.device.info.DrawUtils;
import app.device.info.ThemeColorizer;
import app.helpers.AttrIds;
import app.tracking.helper.AnalyticsUtils;

public class ShadowHelper
{
    public final ShadowStyle style;

    /**
     * The style's view is overwritten with this view, so a style shared between helpers ends up
     * bound to the last one. The touch listener returns false, leaving each touch to the view's
     * normal handling.
     */
    public ShadowHelper(View view, ShadowStyle style) {
        super();
        this.style = style;
        this.style.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            public long lastDownTime = 0L;

            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    // Record when the press began.
                    case MotionEvent.ACTION_DOWN: {
                        this.lastDownTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Release clears the timestamp; other actions, cancel included, leave it
                        // as is.
                        this.lastDownTime = 0L;
                        break;
                    }
                    default:
                }
                return false;
            }
        });
    }

    /**
     * Reads by index into AttrIds.attributeIds, so each index must match that array's order, and
     * these defaults replace the constructor's for every field read. currentColor starts as the
     * inactive colour and is then settled by applyState from index 11, which defaults to active.
     */
    public void readAttributes(final Context context, final AttributeSet set) {

        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, AttrIds.attributeIds);
        this.style.activeColor = obtainStyledAttributes.getColor(1, Color.YELLOW);
        this.style.inactiveColor = obtainStyledAttributes.getColor(0, -11184811);
        this.style.currentColor = obtainStyledAttributes.getColor(0, -11184811);
        this.style.showGlow = obtainStyledAttributes.getBoolean(4, true);
        this.style.showRing = obtainStyledAttributes.getBoolean(2, true);
        this.style.ringScale = obtainStyledAttributes.getFloat(12, 0.25f);
        this.style.ringX = obtainStyledAttributes.getFloat(9, 0.5f);
        this.style.ringY = obtainStyledAttributes.getFloat(10, 0.5f);
        this.style.useHeight = obtainStyledAttributes.getBoolean(8, false);
        this.style.glowSize = obtainStyledAttributes.getFloat(7, 0.5f);
        this.style.glowX = obtainStyledAttributes.getFloat(5, 0.5f);
        this.style.glowY = obtainStyledAttributes.getFloat(6, 0.5f);
        this.style.glowColor = obtainStyledAttributes.getColor(3, 2130771712);
        this.applyState(context, obtainStyledAttributes.getBoolean(11, true));
        // Recycling must come after the last read, as the TypedArray can't be used afterwards.
        obtainStyledAttributes.recycle();
    }

    /**
     * The chosen colour is read only when the ring is drawn, so it appears on the view's next
     * draw; the view is then passed to AnalyticsUtils.refreshView.
     */
    public void applyState(final Context context, final boolean b) {
        if (b) {
            this.style.currentColor = this.style.activeColor;
        }
        else {
            this.style.currentColor = this.style.inactiveColor;
        }
        AnalyticsUtils.refreshView(context, this.style.view);
    }

    /**
     * Every field is public and read at draw time, so changes apply on the next draw call.
     */
    public static class ShadowStyle
    {
        public float ringScale;
        public boolean showRing;
        public boolean showGlow;
        public View view;
        public float glowY;
        public float glowX;
        public float glowSize;
        public boolean useHeight;
        public float ringY;
        public float ringX;
        public int currentColor;
        public int activeColor;
        public int inactiveColor;
        public int glowColor;
        public boolean enabled;

        /**
         * progress below zero hides the bar; strokeWidths, in dp, pairs by index with
         * strokeColors; a null fillColor makes drawFill do nothing.
         */
        public boolean showStroke = false;
        public float progress = -1.0f;
        public int[] strokeWidths;
        public int[] strokeColors;
        public Integer fillColor = null;

        public ShadowStyle() {
            super();
            this.enabled = true;
            this.view = null;
            this.activeColor = Color.GREEN;
            this.inactiveColor = Color.GRAY;
            this.currentColor = Color.GRAY;
            this.glowColor = 1342177279;
            this.showGlow = false;
            this.showRing = false;
            this.ringScale = 0.75f;
            this.ringX = 0.4f;
            this.ringY = 0.35f;
            this.glowSize = 0.975f;
            this.glowX = 0.25f;
            this.glowY = 0.25f;
            this.useHeight = true;
            this.strokeWidths = new int[] { 2, 1, 2 };
            this.strokeColors = new int[] { Color.BLACK, Color.WHITE, Color.DKGRAY };
        }

        /**
         * enabled gates only the glow and ring; the progress bar and strokes below are drawn
         * whatever its value.
         */
        public void draw(Canvas canvas) {
            if (this.enabled && (this.showRing || this.showGlow)) {
                if (this.showGlow) {
                    int glowColor = this.glowColor;
                    float glowSize = this.glowSize;
                    float glowX = this.glowX;
                    float glowY = this.glowY;
                    boolean useHeight = this.useHeight;
                    try {
                        // place the glow square relative to the clip bounds
                        Rect clipBounds1 = canvas.getClipBounds();
                        int height = clipBounds1.height();
                        float span = useHeight ? height : clipBounds1.width();
                        float heightF = height;
                        int sizeY = (int) (glowSize * heightF);
                        // Horizontal extent uses span, which is the clip height when useHeight is
                        // set, while vertical extent always uses the height. For a 200 by 100 clip
                        // with useHeight, glowSize 0.5, glowX and glowY 0.5: span 100, sizeY 50,
                        // left 25, top 25, right 75, bottom 75, a 50 px square centred at 50,50.
                        // Only the clip's size is used, not its offset.
                        int left = (int) (span * glowX - (int) (span * glowSize) / 2);
                        int top = (int) (heightF * glowY - sizeY / 2);
                        Point topLeft = new Point(left, top);
                        Rect clipBounds2 = canvas.getClipBounds();
                        int height1 = clipBounds2.height();
                        int span1 = useHeight ? height1 : clipBounds2.width();
                        int extentY = (int) (height1 * glowSize);
                        int right = (int) (span1 * glowSize) + topLeft.x;
                        int bottom = extentY + topLeft.y;
                        Point bottomRight = new Point(right, bottom);
                        RectF rect = new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
                        float centerX = rect.centerX();
                        float centerY = rect.centerY();
                        float radius = rect.height() / 2.0f;
                        // The gradient fades from glowColor at the centre to transparent at half
                        // the rect's height, and CLAMP keeps it transparent beyond that radius.
                        RadialGradient gradient = new RadialGradient(centerX, centerY, radius, glowColor, 0, Shader.TileMode.CLAMP);
                        Paint gradientPaint = DrawUtils.gradientPaint;
                        gradientPaint.setShader(gradient);
                        canvas.drawRoundRect(rect, 20.0f, 20.0f, gradientPaint);
                    } catch (Exception e) {
                        // A glow failure is printed and the ring and later layers still draw.
                        e.printStackTrace();
                    }
                }
                if (this.showRing) {
                    int currentColor = this.currentColor;
                    float ringScale = this.ringScale;
                    float ringX = this.ringX;
                    float ringY = this.ringY;
                    boolean useHeight = this.useHeight;
                    if (canvas != null) {
                        int width = canvas.getWidth();
                        int height = canvas.getHeight();
                        float heightF = height;
                        // Sizes come from the canvas height, not the clip: with height 100 and
                        // ringScale 0.25, radius is 12.5, outer 9.375 and inner 4.6875. The x
                        // centre follows the same useHeight rule as the glow.
                        float radius = heightF / 2.0f * ringScale;
                        float outerRadius = 0.75f * radius;
                        float innerRadius = radius * 0.375f;
                        float offset = 0;
                        int centerX = (int) (ringX * (useHeight ? height : width) + offset);
                        int centerY = (int) (ringY * heightF + offset);
                        // translucent halo around a solid core
                        int haloColor = ThemeColorizer.fadeColor(ThemeColorizer.shiftColor(currentColor, 25), 50);
                        Paint fillPaint = DrawUtils.fillPaint;
                        fillPaint.setColor(haloColor);
                        float cx = centerX;
                        float cy = centerY;
                        // The halo is painted first so the solid core drawn next sits on top; both
                        // edges then get an outline.
                        canvas.drawCircle(cx, cy, outerRadius, fillPaint);
                        fillPaint.setColor(currentColor);
                        canvas.drawCircle(cx, cy, innerRadius, fillPaint);
                        Paint outlinePaint = DrawUtils.outlinePaint;
                        canvas.drawCircle(cx, cy, outerRadius / 1.0f, outlinePaint);
                        canvas.drawCircle(cx, cy, innerRadius / 1.0f, outlinePaint);
                    }
                }
            }

            float progress = this.progress;
            float inset = 0.0f;
            // The bar runs from 10% to 90% of the canvas width and from 80% to 90% of its height,
            // filled for barWidth times progress. On a 200 by 100 canvas with progress 0.5, the
            // fill spans x 20 to 100 and the outline 20 to 180, both y 80 to 90; values over 1
            // reach past the outline.
            if (progress >= 0.0f) {
                float barWidth = canvas.getWidth() * 0.8f;
                float barHeight = canvas.getHeight() * 0.1f;
                float barLeft = canvas.getWidth() * 0.1f;
                float barTop = canvas.getHeight() * 0.8f;
                Paint fillPaint = DrawUtils.fillPaint;
                fillPaint.setColor(Color.GREEN);
                float barBottom = barTop + barHeight;
                canvas.drawRect(barLeft, barTop, barWidth * progress + barLeft, barBottom, fillPaint);
                canvas.drawRect(barLeft, barTop, barLeft + barWidth, barBottom, DrawUtils.outlinePaint);
            }

            if (showStroke) {
                int[] strokeWidths = this.strokeWidths;
                int[] strokeColors = this.strokeColors;
                Rect clipBounds = canvas.getClipBounds();
                // nested rounded strokes, each drawn inside the previous one
                for (int i = 0; i != strokeWidths.length; i++) {
                    // strokeColors needs at least as many entries as strokeWidths. Each stroke
                    // sits half its width inside the clip plus the sum of earlier widths, so
                    // strokes abut without overlap: with pixel widths 4, 2 and 4 the centre lines
                    // lie 2, 5 and 8 px in.
                    int px = DeviceInfo.dpToPx(strokeWidths[i]);
                    float strokeWidth = px;
                    float half = strokeWidth / 2.0f;
                    RectF bounds = new RectF(clipBounds.left + half, clipBounds.top + half, clipBounds.right - half, clipBounds.bottom - half);
                    RectF rect = new RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
                    inset += strokeWidth;
                    Paint framePaint = DrawUtils.framePaint;
                    // STROKE is set on every pass because drawFill leaves the same shared paint in
                    // FILL.
                    framePaint.setStyle(Paint.Style.STROKE);
                    framePaint.setStrokeWidth(strokeWidth);
                    framePaint.setColor(strokeColors[i]);
                    canvas.drawRoundRect(rect, 90.0f, 90.0f, framePaint);
                }
            }
        }
        /**
         * Fills the clip bounds with a rounded rect in fillColor; enabled is not checked here.
         */
        public void drawFill(Canvas canvas) {
            Integer fillColor = this.fillColor;
            if (fillColor != null) {
                int color = fillColor;
                Rect clipBounds = canvas.getClipBounds();
                RectF bounds = new RectF(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom);
                RectF rect = new RectF(bounds.left + 0.0f, bounds.top + 0.0f, bounds.right - 0.0f, bounds.bottom - 0.0f);
                Paint framePaint = DrawUtils.framePaint;
                framePaint.setStyle(Paint.Style.FILL);
                framePaint.setColor(color);
                canvas.drawRoundRect(rect, 90.0f, 90.0f, framePaint);
            }
        }
    }
}
