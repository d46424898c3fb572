/*
 * LinearLayout that centres its children and lets them draw outside its bounds and padding. The
 * toolbar argument is not stored.
 */
package app.hint;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.symevex.android42.types.J42Toolbar;

public class ToolbarLayout extends LinearLayout
{
    public ToolbarLayout(J42Toolbar toolbar, Context context)
    {
        super(context);
        setClipChildren(false);
        setClipToPadding(false);
        setGravity(Gravity.CENTER);
    }
}
