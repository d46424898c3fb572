/*
 * The inner Manager stores the overlay flag and colour and invalidates its holder, and
 * dispatchDraw paints the colour after the children.
 */
package app.hint.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ScrollView;

/** A scroll view that can draw a translucent colour over its content while a hint is up. */
public class HintStateHolder extends ScrollView {
    /** The overlay state of one holder. */
    public class Manager {
        public boolean enabled;
        public int color;

        public void enableOverlay(boolean enabled, int color) {
            this.enabled = enabled;
            this.color = color;
            // invalidate belongs to the outer view, so the holder redraws with the new state.
            invalidate();
        }
    }

    public final Manager manager = new Manager();

    public HintStateHolder(Context context) {
        super(context);
    }

    public Manager getManager() {
        return manager;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the colour covers them; an opaque colour hides them
        // entirely.
        super.dispatchDraw(canvas);
        if (manager.enabled) {
            canvas.drawColor(manager.color);
        }
    }
}
