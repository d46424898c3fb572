/*
 * Linear layout whose ShadowHelper style paints a fill and a further pass around the layout's own
 * drawing.
 */
package app.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import app.ui.glow.ShadowHelper;

/**
 * Layout that lets its shadow style paint before and after its own content.
 */
@SuppressWarnings("unused")
public class HintLayout extends LinearLayout
{
    public final ShadowHelper.ShadowStyle painter;

    /**
     * Built around this view and painter, so it shares the same style object that onDraw uses.
     */
    public final ShadowHelper manager;

    public HintLayout(Context context)
    {
        super(context);
        this.painter = new ShadowHelper.ShadowStyle();
        this.manager = new ShadowHelper(this, painter);
    }

    public ShadowHelper getManager()
    {
        return manager;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The fill goes first, so the layout's drawing and the later painter.draw pass land on top
        // of it.
        painter.drawFill(canvas);
        super.onDraw(canvas);
        painter.draw(canvas);
    }

}
