package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import app.ui.glow.ShadowHelper;

/**
 * Button that draws an LED layer, kept in a ShadowHelper style, over its content.
 */
public class J42Button_LED extends Button {
    public final ShadowHelper manager;
    public final ShadowHelper.ShadowStyle ledState;

    public J42Button_LED(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ledState = new ShadowHelper.ShadowStyle();
        this.ledState.enabled = this.isEnabled();
        this.manager = new ShadowHelper(this, this.ledState);
        this.manager.readAttributes(context, attrs);
    }

    /**
     * Alias of getManager that returns the same helper.
     */
    @Deprecated
    public ShadowHelper getJ42ManagerLED() {
        return this.getManager();
    }

    public ShadowHelper getManager() {
        return this.manager;
    }

    /**
     * The LED is drawn after the button content, so it appears on top.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.ledState.draw(canvas);
    }

    public void setChecked(boolean state) {
        this.getManager().applyState(this.getContext(), state);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the LED style's enabled flag in step with the view. The super constructor may call
        // this before ledState exists; the constructor copies the state then.
        if (this.ledState != null) this.ledState.enabled = enabled;
    }

    /**
     * A wrapper is installed even for a null listener. Such clicks then do nothing.
     */
    public void setOnClickListener(final View.OnClickListener clickListener) {
        super.setOnClickListener(new View.OnClickListener() {
            public void onClick(View source) {
                if (clickListener != null) {
                    clickListener.onClick(source);
                }

            }
        });
    }
}
