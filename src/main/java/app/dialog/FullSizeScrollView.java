/*
 * A HintStateHolder that sets its own layout params to fill a FrameLayout parent in both
 * directions.
 */
package app.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.hint.widget.HintStateHolder;

public class FullSizeScrollView extends HintStateHolder {
	
	public FullSizeScrollView(LayoutFactory factory, Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
}
