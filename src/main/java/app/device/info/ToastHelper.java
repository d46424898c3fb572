/*
 * Builds and shows custom toasts, and cancels them on lifecycle events. showHtmlToast joins
 * messages with a separator and renders the result as HTML on a non-clickable styled button. The
 * toast is kept in the static field, and any earlier one is cancelled, so a new HTML toast
 * replaces the last. showHintToast and showHintResource supply the hint background. The deprecated
 * showCardToast lays out an icon and title row above a message and shows it through TrackedToast.
 * Each show method re-posts itself to the UI thread when called elsewhere.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppException;
import app.dialog.LayoutFactory;
import app.dialog.NlsStrings;
import app.dialog.StyledButton;
import app.dialog.ViewFactory;
import app.hint.HintController;
import app.hint.HintLifecycleListener;
import app.ui.toast.ThrottledToast;
import app.ui.toast.TrackedToast;
import app.logging.Logger;

import com.symevex.auditoryexamples.R;

public class ToastHelper implements HintLifecycleListener {

	public interface ToastStyle {}
	
	/**
	 * Holds the latest HTML toast so the next showHtmlToast call, or onDestroy, can cancel it.
	 */
	public static Toast toast;

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
	
	@Deprecated
	public static void showCardToast(final Context context, final int gravity, final Drawable icon, final String title, final String message, 
		final int duration, final int width, final Integer color, final ToastStyle style) {
		// Off the UI thread, the call is re-posted through the context if it is an Activity; any
		// other context is logged as an error and nothing is shown.
		if (ThreadUtils.isMainThread()) {
			HintController.reportIfUnmanaged();
			ThrottledToast cardToast = new TrackedToast(context); 
			int height = DeviceInfo.dpToPx(50);
			int screenWidth = DeviceInfo.scaleToScreen(context, true, width, true);
			TextView titleView = ViewFactory.getInstance(context).createTextView(context, title, 3);
			titleView.setTextColor(ThemeColorizer.getDarkColor(context));
			titleView.setBackground(ThemeColorizer.createGradientDrawable(ThemeColorizer.getSystemColor(context), false));
			TextView messageView = ViewFactory.getInstance(context).createTextView(context, message, 3);
			messageView.setTextColor(ThemeColorizer.getAccentColor(context));
			messageView.setBackgroundColor(ThemeColorizer.getPrimaryColor(context));
			messageView.setGravity(Gravity.CENTER);
			ImageView iconView = new ImageView(context);
			int padding = DeviceInfo.dpToPx(5);
			iconView.setPadding(padding, padding, padding, padding);
			iconView.setBackground(ThemeColorizer.createGradientDrawable(ThemeColorizer.getSystemColor(context), false));
			Drawable drawable = icon;
			// A null icon falls back to the bundled j42_logo drawable.
			if (drawable == null) {
				drawable = context.getResources().getDrawable(R.drawable.j42_logo_064x064_transparent);
			}
			iconView.setImageBitmap(DrawableUtils.convert(context, Bitmap.class, drawable));
			View controlsView;
			// Without a title, the row is replaced by a hidden Button, so only the message shows
			// in the vertical layout.
			if (title != null) {				
				controlsView = LayoutFactory.getInstance(context).createHorizontalLayout(context, iconView, titleView);
			} else {
				controlsView = new Button(context);
				controlsView.setVisibility(View.GONE);
			}	
			// The row splits the scaled width 80/20 between title and icon, at 50 dp tall. For
			// example, with screenWidth 1000 px the title gets 800 px and the icon 200 px, and
			// weights 80 and 20 are also set.
			titleView.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth * 0.8F), height, 80.0f));
			iconView.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth * 0.2F), height, 20.0f));
			View layout = LayoutFactory.getInstance(context).createVerticalLayout(context, controlsView, messageView);
			layout.setBackgroundColor(color != null ? color : ThemeColorizer.getSystemColor(context));
			padding = DeviceInfo.dpToPx(5);
			layout.setPadding(padding, padding, padding, padding);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			cardToast.toast.setView(layout);
			cardToast.toast.setDuration(duration);
			cardToast.toast.setGravity(gravity, 0, 0);
			// This switch replaces the gravity set just above. BOTTOM and CENTER are kept; any
			// other value, including combined flags such as BOTTOM|END, becomes TOP.
			switch(gravity) {
			case Gravity.BOTTOM:
				cardToast.toast.setGravity(Gravity.BOTTOM, 0, 0);
				break;
			case Gravity.CENTER:
				cardToast.toast.setGravity(Gravity.CENTER, 0, 0);
				break;
			default:
				cardToast.toast.setGravity(Gravity.TOP, 0, 0);
			}
			cardToast.show();
		} else if (context instanceof Activity) {
			((Activity)context).runOnUiThread(new Runnable() { 
				@Override
				public void run() {showCardToast(context, gravity, icon, title, message, duration, width, color, style);
				}});
		} else {
			Logger.logCrash(new AppException("J42UT0156E: Not UI Thread"));
		}
	}

	/**
	 * Shared scratch buffer for showHtmlToast, reset to empty at the start of each call on the UI
	 * thread.
	 */
	public static StringBuffer buffer = new StringBuffer();

	public static void showHintResource(final Activity activity, final int resourceId){
		// Uses an empty separator, which changes nothing for the single message, with a long
		// duration at the bottom.
		showHintToast(activity, Gravity.BOTTOM, Toast.LENGTH_LONG, "", NlsStrings.getInstance().getString(resourceId));
	}

	public static void showHtmlToast(final Activity activity, final int gravity, final int duration, 
	final Drawable background, final String separator, final String ... messages) {
		if (ThreadUtils.isMainThread()) {	
		    cancelToast();
			// The application context is used so the toast does not refer to the activity.
			toast = new Toast(activity.getApplicationContext());
			buffer.setLength(0);
			// Separators go only between messages: "a", "b", "c" with "<br>" gives a<br>b<br>c. A
			// null or empty array gives an empty string.
			for (int i = 0; messages != null && i != messages.length; i++) {
				buffer.append(messages[i]);
				if (i != (messages.length - 1)) {
					buffer.append(separator);
				}
			}
			// Any duration other than LENGTH_LONG is turned into LENGTH_SHORT.
			toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			ViewFactory factory = ViewFactory.getInstance(activity);
			final Button text = new StyledButton(factory, activity, activity, -1); 
			text.setClickable(false);
			// The mode-taking fromHtml exists from API 24; older releases use the deprecated
			// one-argument form.
			if (Build.VERSION.SDK_INT >= 24) {
				text.setText(Html.fromHtml(buffer.toString(), Html.FROM_HTML_MODE_LEGACY));
			} else {
				@SuppressWarnings("deprecation")
				Spanned spanned = Html.fromHtml(buffer.toString());
				text.setText(spanned);
			}	
			factory.styleView(text);
			text.setBackground(background);
			// The button gets 50 dp of horizontal padding, and the toast sits 50 dp from its
			// gravity edge.
			int padding = DeviceInfo.dpToPx(50);
			text.setPadding(padding, 0, padding, 0);
			toast.setView(text);
	   	    int offset = DeviceInfo.dpToPx(50);
			toast.setGravity(gravity, 0, offset);
			toast.show();
		} else {
			activity.runOnUiThread(
				new Runnable() {
					@Override public void run() {
						showHtmlToast(activity, gravity, duration, background, separator, messages);
					}
				}
			);
		}
	}

	public static void showHintToast(Activity activity, int gravity, int duration, String separator, String ... messages){
	    showHtmlToast(activity, gravity, duration, activity.getResources().getDrawable(R.drawable.j42_hint_screen_064x064_01_9p), separator, messages);
	}

	/**
	 * Set by markManaged and cleared by onDestroy. Being static, it reflects whichever instance
	 * changed it last.
	 */
	public static boolean isResumed;

	@Override
	public void markManaged() {
		isResumed = true;
	}
	
	@Override
	public void onDestroy() {
		cancelToast();
		isResumed = false;
	}

	@Override
	public void onAttach(Context context) {}

	@Override
	public void onDetach(Context context) {}

	@Override
	public void onVisibilityChanged(Context context, boolean isVisible) {}

	@Override
	public void onConfigChanged(Context context, boolean createdOnChange) {}
}
