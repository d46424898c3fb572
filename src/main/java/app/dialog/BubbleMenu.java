/*
 * Builds action-bar entries that show a custom view instead of a plain icon: an image with two
 * hidden corner badges and a hidden tooltip dot, wrapped in a HintPresenter so callers can reach
 * the badges. Taps on these views are forwarded to the activity by hand. createPopup turns an
 * entry into a popup anchor, and addLabel adds caption rows to that popup. All ids come from one
 * static counter.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.device.info.DeviceInfo;
import app.device.info.DrawableUtils;
import app.hint.EmptyHint;
import app.hint.ForceIconPopupMenu;
import app.hint.HintPresenter;
import app.hint.ToolbarMenu;
import app.help.OverlayLayout;
import app.hint.widget.HintIconView;
import app.util.text.StringUtils;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.auditoryexamples.R;

public class BubbleMenu {
	
	/**
	 * Holds display switches with their defaults, and one HintPresenter slot per menu entry; each
	 * slot stays null until a caller assigns it.
	 */
	public static class BubbleSlots {
		public boolean showHints = true;
		public boolean showTitles = true;
		public boolean showBadges = true;
		public boolean showLabels = true;
		public boolean forceTop = false;
		public boolean forceBottom = false;
		public boolean animate = false;
		public boolean autoHide = true;
		public boolean pulse = true;
		public boolean vibrate = true;
		public boolean tracking = true;
		public boolean sticky = true;
		public boolean debugMode = false;
		public HintPresenter debugItem = null;
		public HintPresenter deviceInfoItem = null;
		public HintPresenter crashNonFatalItem = null;
		public HintPresenter crashFatalItem = null;
		public HintPresenter colorItem = null;
		public HintPresenter helpItem = null;
		public HintPresenter devMessagesItem = null;
		public HintPresenter feedbackItem = null;
		public HintPresenter resetHintsItem = null;
		public HintPresenter appSettingsItem = null;
		public HintPresenter soundItem = null;
		public HintPresenter ratingItem = null;
		public HintPresenter developerAppsItem = null;
		public HintPresenter googleItem = null;
		public HintPresenter ttsItem = null;
		public HintPresenter appUpdateItem = null;
	}
	
	public final NlsStrings settings = NlsStrings.getInstance();
	public final Activity activity;
	public final Menu menu;
	/**
	 * Shared by all instances and pre-incremented in nextMenuId, so the first id handed out is one
	 * above this start value.
	 */
	public static int menuIdCounter = 1111621632;
	public final EmptyHint overlay;
	public final J42Data_Application data;

	public BubbleMenu(Activity activity, J42Data_Application data, Menu menu) {
		this.activity = activity;
		this.data = data;
		// Makes sure the shared layout factory exists.
		LayoutFactory.getInstance(activity);
		this.overlay = null;
		this.menu = menu;
	}
	
	public HintPresenter createBubbleItem(String title, int imgId, int padDp) {
		return buildBubble(title, activity.getResources().getDrawable(imgId), padDp);
	}
	
	public HintPresenter buildBubble(String title, Drawable drawable, int extraDp) {
		HintIconView thumbImage = new HintIconView(activity);
		thumbImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		thumbImage.setImageDrawable(drawable);
		thumbImage.setAdjustViewBounds(true);
		// Base padding is 8 converted from pixels to dp, plus extraDp; the sum is converted back
		// to pixels and applied on all four sides.
		final int paddingDp = DeviceInfo.pxToDp(8) + extraDp;
		final int paddingPx = DeviceInfo.dpToPx(paddingDp);
		thumbImage.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		
		// Top-left badge: white bold monospace text at 8sp on a tinted circle, starting at alpha 0
		// so it is invisible.
		TextView thumbBadgeUL = new TextView(activity);
		FrameLayout.LayoutParams flpUL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		flpUL.gravity = Gravity.TOP | Gravity.LEFT;
		thumbBadgeUL.setLayoutParams(flpUL);
		thumbBadgeUL.setTextSize(8.0F);
		thumbBadgeUL.setTextColor(0xFFFFFFFF);
		thumbBadgeUL.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
		// If the background cannot be loaded or tinted, the error is logged and construction
		// continues.
		try {
			thumbBadgeUL.setBackgroundResource(R.drawable.j42ic_lens_black_24dp);
			thumbBadgeUL.getBackground().setColorFilter(0xffab2a2a, PorterDuff.Mode.SRC_IN);
		} catch (Exception e) {
			StringUtils.logException("J42OM0451E: Bubble resource error.", e);
		}
		thumbBadgeUL.setGravity(Gravity.CENTER);
		thumbBadgeUL.setAlpha(0);
		thumbBadgeUL.setTag(activity.getResources().getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));

		TextView thumbBadgeUR = new TextView(activity);
		FrameLayout.LayoutParams flpUR = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		flpUR.gravity = Gravity.TOP | Gravity.RIGHT;
		thumbBadgeUR.setLayoutParams(flpUR);
		thumbBadgeUR.setTextSize(8.0F);
		thumbBadgeUR.setTextColor(0xFFFFFFFF);
		thumbBadgeUR.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
		try {
			thumbBadgeUR.setBackgroundResource(R.drawable.j42ic_lens_black_24dp);
			thumbBadgeUR.getBackground().setColorFilter(0xffab2a2a, PorterDuff.Mode.SRC_IN);
		} catch (Exception e) {
			StringUtils.logException("J42OM0469E: Bubble resource error.", e);
		}
		thumbBadgeUR.setGravity(Gravity.CENTER);
		thumbBadgeUR.setAlpha(0);
		thumbBadgeUR.setTag(activity.getResources().getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
		
		OverlayLayout thumbInner = new OverlayLayout(activity) {
			@Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				// Without an icon the bubble only takes a quarter of its width.
				int newWidth = drawable == null ? getMeasuredWidth()/4 : getMeasuredWidth();
				setMeasuredDimension(newWidth, getMeasuredHeight());
			}
		};
		thumbInner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		thumbInner.setForegroundGravity(Gravity.NO_GRAVITY);
		// The tooltip dot is tinted, starts invisible at alpha 0 and is added before the icon and
		// badges, so it comes first in child order.
		BitmapDrawable toolTipImage = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.red_dot);
		ImageView toolTip = DrawableUtils.createTintedImage(activity, toolTipImage, 0xff000000, 0xff8585b6);
		toolTip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		toolTip.setAdjustViewBounds(true);
		toolTip.setAlpha(0);
		thumbInner.addView(toolTip);
		
		thumbInner.addView(thumbImage);
		thumbInner.addView(thumbBadgeUL);
		thumbInner.addView(thumbBadgeUR);
		
		final boolean isToolbarMenu = menu instanceof ToolbarMenu;
		final MenuItem item = menu.add(Menu.NONE, nextMenuId(), 0, title);
		
		item.setIcon(drawable);
		item.setActionView(thumbInner);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// A menu item with an action view does not reach onOptionsItemSelected by itself, so the
		// click is forwarded explicitly.
		item.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				activity.onOptionsItemSelected(item);
			}
		});
		
		// The presenter is created after the item so the touch listener below can update its
		// showing flag.
		final HintPresenter bubble = new HintPresenter(activity, data, thumbImage, item, thumbBadgeUL, thumbBadgeUR, null);
		
		// Tracks press length: showing is cleared on every press and set again only when the
		// release comes more than 500 ms later, e.g. down at 1000 and up at 1600 gives 600 and
		// sets it.
		item.getActionView().setOnTouchListener(new View.OnTouchListener() {
			private long down = 0;
			@Override public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					down = System.currentTimeMillis();
					bubble.showing = false;
					break;
				case MotionEvent.ACTION_UP:
					// A press held longer than half a second counts as a long touch.
					if (System.currentTimeMillis()-down > 500) {
						bubble.showing = true;
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener still fires.
				return false;
			}
		});
		return bubble; // To provide access to badges
	}
	
	/**
	 * Anchors a popup on the item's action view and replaces whatever click listener that view
	 * had, such as the one set in buildBubble; the item must already have an action view.
	 */
	public ForceIconPopupMenu createPopup(final MenuItem item, boolean showIcon) {
		final ForceIconPopupMenu popup = new ForceIconPopupMenu(activity, item.getActionView(), 0);
		popup.setForceShowIcon(showIcon);
		// Choices in the popup go to the activity's normal options-item handler, and its return
		// value tells the popup whether the click was handled.
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem menuItem) {
				return activity.onOptionsItemSelected(menuItem);
			}
		});
		item.getActionView().setOnClickListener(new View.OnClickListener() {
			 @Override public void onClick(View view) {
		        // The activity prepares the popup's menu first, so any item states it sets are in
		        // place before the tap is dispatched.
		        activity.onPrepareOptionsMenu(popup.getMenu());
		        boolean handled = activity.onOptionsItemSelected(item);
		        // Show the popup only when the activity did not handle the item itself.
 	            if (!handled) {
	            	activity.onMenuOpened(42, popup.getMenu());
	            	popup.show();
	            }
		}});
		return popup;
	}
	
	public HintPresenter addLabelItem(ForceIconPopupMenu popup, int resId) {
		return addLabel(popup, settings.getString(resId));
	}
	
	/**
	 * Adds a caption row to the popup: its action view shows the title with a colon, e.g. "Sound"
	 * becomes "Sound:", on a translucent red background; the presenter gets no image or badges.
	 */
	public final HintPresenter addLabel(ForceIconPopupMenu popup, String title) {
		MenuItem item = popup.getMenu().add(Menu.NONE, nextMenuId(), 0, title);
		TextView label = new TextView(activity);
		label.setText(title + ":");
		item.setActionView(label);
		item.getActionView().setBackgroundColor(0x5fff0000);
		return new HintPresenter(activity, data, null, item, null, null, null);
	}
	
	/**
	 * Each call returns one more than the last across all instances, since the counter is static.
	 */
	public final int nextMenuId() {
		return ++menuIdCounter;
	}
	
}
