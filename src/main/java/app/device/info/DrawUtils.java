/*
 * Shares a fixed set of preconfigured Paint objects, built once in the static block, and draws
 * simple overlays with them: a cross over a canvas's clip bounds, a two-ring marker tinted by
 * success or failure, and an inset rounded frame. The paints are static and mutable, so a change
 * made by one caller, such as drawCross setting strokePaint's color, is seen by every later user.
 */
package app.device.info;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public class DrawUtils {

    public static final Paint dimPaint;
    public static final Paint innerFillPaint;
    public static final Paint successFillPaint;
    public static final Paint outerFillPaint;
    public static final Paint outlinePaint;
    public static final Paint greenStrokePaint;
    public static final Paint redStrokePaint;
    public static final Paint thickGreenPaint;
    public static final Paint thickRedPaint;
    public static final Paint fillStrokePaint;
    public static final Paint strokePaint;
    public static final Paint borderFillPaint;
    public static final Paint textPaint;
    public static final Paint blackStrokePaint;
    /**
     * These four get only anti-aliasing here; fillPaint also has its style set in the static
     * block.
     */
    public static final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        fillPaint.setStyle(Paint.Style.FILL);
        dimPaint = new Paint();
        // The alpha byte 0x9F makes this and the other 0x9F-prefixed fills partly transparent, so
        // the drawable behind shows through.
        dimPaint.setColor(0x9F246F24);
        dimPaint.setStyle(Paint.Style.FILL);
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG; setFlags replaces all flags rather than adding to
        // them.
        dimPaint.setFlags(1);

        // used by drawCircles
        innerFillPaint = new Paint();
        innerFillPaint.setColor(0x9F449F44);
        innerFillPaint.setStyle(Paint.Style.FILL);
        innerFillPaint.setFlags(1);

        successFillPaint = new Paint();
        successFillPaint.setColor(0xFF44FF44);  // green
        successFillPaint.setStyle(Paint.Style.FILL);
        successFillPaint.setFlags(1);

        outerFillPaint = new Paint();
        outerFillPaint.setColor(0x9f444444);
        outerFillPaint.setStyle(Paint.Style.FILL);
        outerFillPaint.setFlags(1);

        outlinePaint = new Paint();
        outlinePaint.setColor(0xff111111);    // mostly black
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setFlags(1);
        outlinePaint.setStrokeWidth(2);

        greenStrokePaint = new Paint();
        greenStrokePaint.setColor(0xff00ff00); // pure green
        greenStrokePaint.setStyle(Paint.Style.STROKE);
        greenStrokePaint.setFlags(1);
        greenStrokePaint.setStrokeWidth(2);

        thickGreenPaint = new Paint();
        thickGreenPaint.setColor(0xff00ff00); // pure green
        thickGreenPaint.setStyle(Paint.Style.STROKE);
        thickGreenPaint.setFlags(1);
        thickGreenPaint.setStrokeWidth(8);

        redStrokePaint = new Paint();
        redStrokePaint.setColor(0xffff0000); // pure red
        redStrokePaint.setStyle(Paint.Style.STROKE);
        redStrokePaint.setFlags(1);
        redStrokePaint.setStrokeWidth(2);

        thickRedPaint = new Paint();
        thickRedPaint.setColor(0xffff0000); // pure red
        thickRedPaint.setStyle(Paint.Style.STROKE);
        thickRedPaint.setFlags(1);
        thickRedPaint.setStrokeWidth(8);

        // fillStrokePaint and borderFillPaint get no color here, so they draw in Paint's default
        // black until a caller sets one.
        fillStrokePaint = new Paint();
        fillStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillStrokePaint.setFlags(1);
        fillStrokePaint.setStrokeWidth(1);

        // used by drawCross
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFlags(1);
        strokePaint.setStrokeWidth(2);

        borderFillPaint = new Paint();
        borderFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderFillPaint.setFlags(1);
        borderFillPaint.setStrokeWidth(1);

        // textPaint never gets ANTI_ALIAS_FLAG here and draws at a fixed 50 px text size.
        textPaint = new Paint();
        textPaint.setColor(0xff000000);  // black
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(50.0f);

        blackStrokePaint = new Paint();
        blackStrokePaint.setStyle(Paint.Style.STROKE);
        blackStrokePaint.setFlags(1);
        // A stroke width of 0 draws a hairline, one pixel wide whatever the canvas scaling.
        blackStrokePaint.setStrokeWidth(0);
        blackStrokePaint.setColor(0xff000000);  // black
    }

    /**
     * Outlines the clip bounds and draws both diagonals, leaving the shared strokePaint recolored
     * to color afterwards.
     */
    public static void drawCross(Canvas canvas, int color) {
        Rect rect = canvas.getClipBounds();
        Paint paint = strokePaint;
        paint.setColor(color);
        canvas.drawRect(rect, paint);
        canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, paint);
    }

    /**
     * Draws an outer and an inner filled circle, then outlines both; correct picks the green pair,
     * otherwise the grey outer and dim inner fills. A null drawable draws nothing.
     */
    public static void drawCircles(BitmapDrawable drawable, Canvas canvas, float offsetXFactor, float offsetYFactor, float sizeFactor, boolean correct) {

        if (drawable != null) {
            // get the current drawable bounds
            Rect rect = drawable.getBounds();
            float centerX = rect.exactCenterX();    // arc center X
            // Offsets are fractions of the bounds: with 200x100 bounds and offsetXFactor 0.25 the
            // center moves 50 px right.
            centerX += offsetXFactor * rect.width();
            float centerY = rect.exactCenterY();    // arc center Y
            centerY += offsetYFactor * rect.height();
            float radius = Math.min(rect.height(), rect.width()) / 2.0f;  // half of the smaller side
            float radiusOuter = sizeFactor * (radius * 0.75f);
            // With those bounds radius is 50, so at sizeFactor 1 the outer circle has radius 37.5
            // and the inner 18.75.
            float radiusInner = sizeFactor * (radius * 0.375f);

            // The inner circle is drawn second in both branches so it sits on top of the outer
            // fill.
            if (correct) {
                canvas.drawCircle(centerX, centerY, radiusOuter, innerFillPaint);
                canvas.drawCircle(centerX, centerY, radiusInner, successFillPaint);
            }
            else {
                canvas.drawCircle(centerX, centerY, radiusOuter, outerFillPaint);
                canvas.drawCircle(centerX, centerY, radiusInner, dimPaint);
            }

            // draw an outline...
            canvas.drawCircle(centerX, centerY, radiusOuter / 1.0f, outlinePaint);
            canvas.drawCircle(centerX, centerY, radiusInner / 1.0f, outlinePaint);
        }
    }

    /**
     * Centered, unscaled variant of drawCircles.
     */
    public static void drawDefaultCircles(BitmapDrawable drawable, Canvas canvas, boolean correct) {
        drawCircles(drawable, canvas, 0.0f, 0.0f, 1.0f, correct);
    }

    /**
     * Shrinks the drawable bounds by factor of each dimension, half on each side: factor 0.2 on a
     * 100 px wide box trims 10 px per side, leaving 80 px, then fills that box with 20 px rounded
     * corners in outerFillPaint.
     */
    public static void drawRoundedFrame(BitmapDrawable drawable, Canvas canvas, float factor) {
        Rect rect = drawable.getBounds();
        RectF rectangle = new RectF(rect.left, rect.top, rect.right, rect.bottom );
        float deltaX = (rectangle.right - rectangle.left) * factor / 2.0f;
        float deltaY = (rectangle.bottom - rectangle.top) * factor / 2.0f;
        rectangle = new RectF(rectangle.left + deltaX, rectangle.top + deltaY, rectangle.right - deltaX, rectangle.bottom - deltaY);
        canvas.drawRoundRect(rectangle, 20, 20, outerFillPaint );
    }

}
