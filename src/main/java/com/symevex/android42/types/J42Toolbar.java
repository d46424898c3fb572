package com.symevex.android42.types;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.hint.ToolbarLayout;
import app.hint.ToolbarMenu;

/**
 * Children go into an inner container, which is added as the only direct child when the toolbar is
 * attached.
 */
public class J42Toolbar extends LinearLayout {
    public final ToolbarManager manager;
    public final Menu menu;
    public final LinearLayout container;

    public J42Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.manager = new ToolbarManager(this);
        this.menu = new ToolbarMenu(this);
        this.container = new ToolbarLayout(this, context);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Routes children into the container rather than the toolbar itself.
     */
    public void addView(View v) {
        this.container.addView(v);
    }

    /** The inflater's form: children declared in a layout file go into the container too. */
    public void addView(View v, ViewGroup.LayoutParams params) {
        this.container.addView(v, params);
    }

    public ToolbarManager getManager() {
        return this.manager;
    }

    public Menu getMenu() {
        return this.menu;
    }

    /**
     * Parent clipping is turned off so children can draw outside the toolbar's bounds.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            parentView.setClipChildren(false);
            parentView.setClipToPadding(false);
        }

        // The container gets the toolbar's original width, kept in its own params after the first
        // attach. The toolbar itself becomes MATCH_PARENT, or WRAP_CONTENT when vertical.
        ViewGroup.LayoutParams params = super.getLayoutParams();
        int width = this.container.getLayoutParams() != null ? this.container.getLayoutParams().width : params.width;
        int orientation = super.getOrientation();
        this.container.setOrientation(orientation);
        params.width = LayoutParams.MATCH_PARENT;
        if (orientation == VERTICAL) {
            params.width = LayoutParams.WRAP_CONTENT;
        }

        this.container.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        // super.addView bypasses the override above, which would add the container to itself.
        super.addView(this.container);
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the container lets the next attach add it again without it still having a
        // parent; its children stay in it.
        super.removeView(this.container);
    }

    public static class ToolbarManager {
        public ToolbarManager(J42Toolbar toolbar) {
        }
    }
}
