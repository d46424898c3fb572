/*
 * A TextView that draws a ShadowHelper style beneath and above its text and can mark itself with a
 * cross. The identified flag and the cross colour are read from the view's tags in the
 * constructor, and draw adds the cross after everything else when the view is identified.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import app.device.info.DrawUtils;
import app.common.base.hint.ui.ViewIdentifier;
import app.ui.glow.ShadowHelper;
import app.tracking.helper.AnalyticsUtils;

import com.symevex.auditoryexamples.R;

import java.util.Objects;

public class J42TextView extends TextView {
    public final ShadowHelper.ShadowStyle ledState;
    public final ViewIdentifier identifier;
    public final ShadowHelper manager;
    public boolean identified;
    public int colorValue;

    public J42TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ledState = new ShadowHelper.ShadowStyle();
        this.identifier = new ViewIdentifier();
        this.manager = new ShadowHelper(this, this.ledState);
        this.identified = AnalyticsUtils.viewTagContains(context, this, R.string.j42tag_IDENTIFY);
        this.colorValue = AnalyticsUtils.parseTagNumber(this, R.string.j42tag_COLOR, 16);
        // Construction fails with a NullPointerException if the identifier has no config.
        Objects.requireNonNull(this.identifier.config);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.identified) {
            DrawUtils.drawCross(canvas, this.colorValue);
        }

    }

    public ShadowHelper getManager() {
        return this.manager;
    }

    public void onDraw(Canvas canvas) {
        // The fill goes under the text and the style is drawn over it.
        this.ledState.drawFill(canvas);
        super.onDraw(canvas);
        this.ledState.draw(canvas);
    }

    public void setTextSafe(CharSequence text) {
        // Calls super.setText directly, so any subclass override of setText is skipped.
        super.setText(text);
    }
}
