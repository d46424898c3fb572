/*
 * A vertical LinearLayout filling its parent that adds each list element as a child in order and
 * keeps the list itself in items; every element must be a View.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class ListLinearLayout extends LinearLayout {

	public final List items;

	public ListLinearLayout(LayoutFactory factory, Context context, List children) {
		super(context);
		items = children;
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		for (Object child : children) addView((View)child);
	}

}
