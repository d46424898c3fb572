package app.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.Switch;

@SuppressWarnings("unused")
public class SwitchBase extends Switch
{
    protected SwitchBase(Context context)
    {
        super(context);
    }

    public RectF thumbRect;

    public RectF trackRect;


    @Override
    public void onDraw(Canvas canvas)
    {
        int width = getWidth();
        int height = getHeight();
        // The rects are created once, from the first drawn size, and are not updated when the size
        // changes.
        if (thumbRect == null)
        {
            thumbRect = new RectF(0, 0, width, height);
        }
        if (trackRect == null)
        {
            trackRect = new RectF(0, 0, width, height);
        }

        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // Four spaces are prefixed to every label, so "On" is displayed as "    On". A null label
        // shows as the spaces alone, and a label that already has them keeps it as it is.
        if (text == null) text = "";
        if (!text.toString().startsWith("    ")) text = "    " + text;
        super.setText(text, type);
    }


}
