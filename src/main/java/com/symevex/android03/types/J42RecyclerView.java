/*
 * A vertical list view that paints its own background and two faint horizontal guide lines across
 * its rows. The constructor takes the background colour and tint from the XML attributes, then
 * clears the background so that only draw paints it. It also builds the Paints from those colours.
 * draw fills the background, lets RecyclerView draw the rows, caches the size on the first pass
 * after each size change, and then draws the two lines on top. onSizeChanged clears the measured
 * flag so the next draw recomputes the cached size.
 */
package com.symevex.android03.types;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevex.auditoryexamples.R;

import app.device.info.ThemeColorizer;

public class J42RecyclerView extends RecyclerView {
    public final RecyclerManager manager;
    public int strokeColor;
    public float strokeWidth;
    public int fillColor;
    public Paint backgroundPaint = null;
    public Paint fillPaint = null;
    public Paint strokePaint = null;
    public Paint dashPaint = null;
    public int viewWidth;
    public int viewHeight;
    public int lineOffset;
    public int backgroundColor;
    /**
     * Static, so only the first instance created in the process plays the entry animation; every
     * later instance sees false.
     */
    public static boolean animationPending = true;
    public boolean measured = false;
    public int maxDimension = 0;

    public J42RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));  // Vertical & not reversed
        setClickable(true);
        setSoundEffectsEnabled(true);

        // A plain colour background from XML is kept as the painted colour; any other drawable, or
        // none, falls back to the theme's medium colour.
        final Drawable b = getBackground(); if (b instanceof ColorDrawable) backgroundColor = ((ColorDrawable)b).getColor(); else backgroundColor = ThemeColorizer.getMediumColor(context);
        // Cleared so that super.draw paints no background over the rectangle that draw fills
        // first.
        setBackground(null);
        // Must run before the Paints below, which copy strokeWidth once; later calls change only
        // the field, not those Paints.
        setStrokeWidth(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList l = getBackgroundTintList(); if (l != null) strokeColor = l.getDefaultColor(); else strokeColor = Color.BLACK;
        }
        else strokeColor = ThemeColorizer.getDarkColor(context);
        fillColor = Integer.MAX_VALUE;

        if (animationPending) { animationPending = false; final Animation anim = AnimationUtils.loadAnimation(context, R.anim.j42animation_001); this.startAnimation(anim); }
        this.strokePaint = new Paint(); this.strokePaint.setColor(this.strokeColor); this.strokePaint.setStyle(Paint.Style.STROKE); this.strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG); this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.fillPaint = new Paint(); this.fillPaint.setColor(this.fillColor); this.fillPaint.setStyle(Paint.Style.FILL); this.fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG); this.fillPaint.setStrokeWidth(this.strokeWidth);
        // Masking with 0x1fffffff keeps the RGB bits and caps alpha at 0x1F, so a black stroke
        // 0xFF000000 becomes 0x1F000000 and the guide lines are a faint form of the stroke colour.
        this.dashPaint = new Paint(); this.dashPaint.setColor(this.strokeColor & 0x1fffffff); this.dashPaint.setStyle(Paint.Style.STROKE); this.dashPaint.setFlags(Paint.ANTI_ALIAS_FLAG); this.dashPaint.setStrokeWidth(this.strokeWidth);
        this.backgroundPaint = new Paint(); this.backgroundPaint.setColor(this.backgroundColor); this.backgroundPaint.setStyle(Paint.Style.FILL); this.backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG); // Always fill with background color

        manager = new RecyclerManager(context, this);
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if ((w != ow) || (h != oh)) {
            this.measured = false;
        }
    }

    /**
     * Treats px as density-independent units: with a density of 2.0, setStrokeWidth(2) stores 4.0
     * pixels.
     */
    public void setStrokeWidth(final int px) {
        final float density = this.getContext().getResources().getDisplayMetrics().density;
        this.strokeWidth = density * px;
    }

    @Override
    public void draw(final Canvas canvas) {
        // The captured background colour is painted first. Lines are drawn after the children,
        // so they sit on top of the rows.
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), this.backgroundPaint);
        super.draw(canvas);
        if (!this.measured) {
            this.measured = true;
            this.viewWidth = this.getWidth();
            this.viewHeight = this.getHeight();
            this.maxDimension = this.viewWidth > this.viewHeight ? this.viewWidth : this.viewHeight;
            // Half of a third of the height, using integer division: for a height of 900 the
            // offset is 150, which puts the lines at 300 and 600.
            this.lineOffset = ((this.getHeight()/3) / 2);
        }

        // Two dashed lines, above and below the vertical middle.
        canvas.drawLine(0, viewHeight/2-lineOffset, viewWidth, viewHeight/2-lineOffset, this.dashPaint);
        canvas.drawLine(0, viewHeight/2+lineOffset, viewWidth, viewHeight/2+lineOffset, this.dashPaint);
    }

    public J42RecyclerView.RecyclerManager getManager() {
        return this.manager;
    }

    // Holds the context for helpers working on this list.
    public static class RecyclerManager {
        public final Context context;

        private RecyclerManager(Context context, J42RecyclerView view) {
            this.context = context;
        }
    }
}
