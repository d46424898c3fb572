/*
 * Applies an action depth-first, parent before children. Recursion passes only through views of
 * the given type, so with TextView.class and a LinearLayout root nothing is visited; with
 * View.class, every view in the tree is visited.
 */
package app.device.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewTreeWalker {
	public static <T extends View> void forEachView(Context context, Class<T> viewType, View view, ViewAction<T> action) {
		if (view != null && viewType.isAssignableFrom(view.getClass())) {
			action.apply(viewType.cast(view));
			// Only containers are descended into; the child count is read again on each iteration.
			if (view instanceof ViewParent) {
				ViewGroup parent = (ViewGroup) view;
				for (int i = 0; i != parent.getChildCount(); i++) {
					forEachView(context, viewType, parent.getChildAt(i), action);
				}
			}
		}
	}

	/**
	 * Callback in scope of {@link ViewTreeWalker#forEachView(Context, Class, View, ViewAction)}. 
	 *
	 * @param <T> the generic type
	 */
	public interface ViewAction<T> {
		
		void apply(T view);
	}
}
