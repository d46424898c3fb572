/*
 * Builds common view containers: a vertical list inside a scrolling HintStateHolder, and vertical
 * or horizontal LinearLayouts with optional gravity, centering or wrapping. Several of them tag
 * the layout with the DYNAMIC_COLOR_BYPASS string read through NlsStrings. Every construction
 * replaces the static instance, and getInstance builds one only when none exists yet.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.hint.widget.HintStateHolder;

import com.symevex.auditoryexamples.R;

import java.util.List;

public class LayoutFactory {
	
	public final NlsStrings settings;
	/**
	 * Runs on every construction, before the constructor body: the newest object becomes the
	 * static instance and gets its NlsStrings handle.
	 */
	public static LayoutFactory instance; {
		instance = this;
		settings = NlsStrings.getInstance();
	}
	
	@Deprecated public static LayoutFactory getInstance(Context context) {
		return instance == null ? new LayoutFactory() : instance;
	}
	
	public ViewGroup createScrollLayout(Context context, View... viewList) {
		// The scroll container holds one vertical LinearLayout, since a ScrollView takes a single
		// child; the views go into that layout in argument order.
		ScrollView scrollView = new HintStateHolder(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		for (View view : viewList) linearLayout.addView(view);
		scrollView.addView(linearLayout);
		return scrollView;
	}

	public ViewGroup createGravityLayout(Context context, List<View> viewList, int gravity) {
		View[] viewArray = viewList.toArray(new View[0]);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setTag(settings.getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
		layout.setLayoutParams(params);
		layout.setGravity(gravity);
		// Null entries are skipped, so a list with gaps is accepted.
		for (View view : viewArray) if (null != view) layout.addView(view);
		return layout;
	}

	public ViewGroup createCenteredLayout(Context context, View... viewList) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setTag(settings.getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		// Null entries are not skipped here, unlike in createGravityLayout.
		for (View view : viewList) layout.addView(view);
		return layout;
	}

	/**
	 * The caller's list must allow clear and add; a fixed-size list such as one from Arrays.asList
	 * throws UnsupportedOperationException.
	 */
	public ViewGroup createWrappedLayout(Context context, List<View> viewList) {
		LinearLayout wrapped = new LinearLayout(context);
		wrapped.setOrientation(LinearLayout.VERTICAL);
		wrapped.setTag(settings.getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
		wrapped.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		wrapped.setGravity(Gravity.CENTER);
		for (View view : viewList) wrapped.addView(view);
		// The list is replaced by the wrapping layout, which is then centered.
		viewList.clear();
		viewList.add(wrapped);
		// Example: [a, b] gives a full-size centered layout whose only child is a wrap-content
		// layout holding a and b.
		return createCenteredLayout(context, viewList.toArray(new View[0]));
	}

	public ViewGroup createVerticalLayout(Context context, View... viewList) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (View view : viewList) if (null != view) layout.addView(view);
		return layout;
	}

	public ViewGroup createHorizontalLayout(Context context, View... viewList) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		for (View view : viewList) if (null != view) layout.addView(view);
		return layout;
	}

}
