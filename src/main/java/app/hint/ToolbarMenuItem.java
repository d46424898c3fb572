/*
 * Keeps at most one action view per item and mirrors it into the toolbar's children.
 */
package app.hint;

import androidx.core.internal.view.SupportMenuItem;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItem;

import com.symevex.android42.types.J42Toolbar;

/** An item of a J42Toolbar's menu; its action view is shown in the toolbar. */
public class ToolbarMenuItem extends ActionMenuItem {
    public final J42Toolbar toolbar;
    private View actionView;

    public ToolbarMenuItem(J42Toolbar toolbar, int itemId, CharSequence title) {
        // Group, category order and ordering are all 0, so items differ only by itemId and title.
        super(toolbar.getContext(), 0, itemId, 0, 0, title);
        this.toolbar = toolbar;
    }

    @Override
    public SupportMenuItem setActionView(View view) {
        // The previous view is removed first, so replacing never leaves a stale child in the
        // toolbar; passing null only clears it.
        if (actionView != null) {
            toolbar.removeView(actionView);
        }
        actionView = view;
        if (view != null) {
            toolbar.addView(view);
        }
        return this;
    }

    @Override
    public View getActionView() {
        return actionView;
    }
}
