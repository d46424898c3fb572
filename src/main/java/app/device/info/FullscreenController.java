/*
 * Switches activities in and out of fullscreen and also holds helpers for intent choosers,
 * Base64-encoded objects in shared preferences, StrictMode changes and a connectivity probe. A
 * fullscreen request made through toggleWithDelay picks a SystemUiFlags value from the
 * ProtectMode, the notch and the orientation. FullscreenToggleTask and FullscreenToggleRunnable
 * then carry it to the UI thread, into toggleFullscreen and finally setFullscreen, which sets or
 * clears those bits on the decor view. All state is static and shared: markManaged sets the flag
 * that checkManaged tests, and onDetach/onAttach push and pop decor visibility values on one
 * stack.
 */
package app.device.info;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import app.hint.HintLifecycleListener;
import app.logging.Logger;
import app.tracking.helper.AnalyticsUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.util.SerializationUtils;

import app.util.text.StringUtils;
import app.common.AppException;
import app.common.ResultCallback;
import core.common.ToggleCallback;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FullscreenController implements HintLifecycleListener {
	/**
	 * Set by markManaged and read by checkManaged. While false, the static helpers still run but
	 * file a crash report.
	 */
	public static boolean controllerManaged = false;

	/**
	 * Stack, not FIFO: onDetach pushes and onAttach pops the newest value. If A and then B detach,
	 * pushing v1 and v2, the next attach gets v2.
	 */
	public static Queue<Integer> savedVisibilities = Collections.asLifoQueue(new LinkedList<Integer>());

	/**
	 * Records the mode most recently requested through toggleFullscreen, whether or not the change
	 * was applied yet.
	 */
	public static boolean lastFullscreen = false;

	/**
	 * Returns true when at least one activity matches after dropping those whose ResolveInfo text
	 * contains any blacklisted substring. For example, with blacklist ["foo"] and two matches, one
	 * containing "foo", one remains and the result is true. A null blacklist keeps every match.
	 */
	public static boolean canResolveIntent(Context context, Intent intent, List<String> blacklistedVendors) {
		checkManaged();
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> targetList = packageManager.queryIntentActivities(intent, 0);
		for (Iterator<ResolveInfo> iterator = targetList.iterator(); iterator.hasNext(); /**/) {
			ResolveInfo next = iterator.next();
			if (blacklistedVendors != null) {
				for (String s : blacklistedVendors) {
					if (next.toString().contains(s)) {
						iterator.remove();
						// One hit is enough to drop this match; the break also keeps remove from
						// being called twice on the same element.
						break;
					}
				}
			}
		}
		return targetList.size() > 0;
	}

	@Override
	public void markManaged() {
		controllerManaged = true;
	}

	public static void checkManaged() {
		if (!controllerManaged) {
			// Reports only when Logger.logOnce returns true.
			if (Logger.logOnce("")) {
				Logger.logCrash(new AppException("J42UA1267D: Controller is not managed."));
			}
		}
	}

	/**
	 * Returns true only when the context is an Activity and the chooser was started. If the intent
	 * resolves but the context is not an Activity, it returns false without logging.
	 */
	public static boolean startChooser(Context activity, Intent intent, String title, int requestCode, List<String> blacklistedVendors) {
		try {
			boolean resolvePossible = canResolveIntent(activity, intent, blacklistedVendors);
			if (resolvePossible) {
				Intent chooser = Intent.createChooser(intent, title);
				if (activity instanceof Activity) {
					int mask = 0xffff;
					// Keeps only the low 16 bits of the request code; for example 0x12345 becomes
					// 0x2345.
					int shiftedRequestCode = requestCode & mask;
					((Activity) activity).startActivityForResult(chooser, shiftedRequestCode);
					return true;
				}
			} else {
				Logger.logCrash(new AppException("J42HA0150E: Intent not possible. " + title + " intent:" + intent));
			}
		} catch (ActivityNotFoundException exception) {
			Logger.logCrash(new AppException("J42HA0154E:", exception));
		}
		return false;
	}

	/**
	 * Reads the string stored under key, Base64-decodes it and deserializes it. Returns null when
	 * the key is absent or any step throws; the failure is logged. The cast is not checked here,
	 * so a stored object of another type fails at the caller's assignment.
	 */
	public static <T extends Serializable> T loadObject(Context context, String prefsCategory, String key) {
		checkManaged();
		T result = null;
		try {
			SharedPreferences sp = context.getSharedPreferences(prefsCategory, Context.MODE_PRIVATE);
			String s = sp.getString(key, null);
			if (s != null) {
				byte[] decode = Base64.decode(s.getBytes(StandardCharsets.ISO_8859_1), 0);
				result = (T) SerializationUtils.fromBytes(decode);
			}
		} catch (Exception e) {
			Logger.logCrash(e);
		}
		return result;
	}

	@Override
	public void onAttach(Context context) {
		Activity activity = (Activity) context;
		checkManaged();
		// A pop with no earlier detach is skipped, so the decor keeps its current visibility.
		if (savedVisibilities.size() > 0) {
			Integer visibility = savedVisibilities.remove();
			if (visibility != null) {
				activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
			}
		}
	}

	@Override
	public void onDetach(Context context) {
		Activity activity = (Activity) context;
		checkManaged();
		View decorView = activity.getWindow().getDecorView();
		savedVisibilities.add(new Integer(decorView.getSystemUiVisibility()));
	}

	@Override
	public void onVisibilityChanged(Context context, boolean visible) {
	}

	@Override
	public void onConfigChanged(Context context, boolean immediate) {
	}

	/**
	 * A null value removes the key, using apply. Otherwise the value is serialized, Base64-encoded
	 * and written with a synchronous commit. A failed commit is turned into an exception that is
	 * only logged, so the caller is never told the save failed.
	 */
	public static <T extends Serializable> void saveObject(Context context, String prefsCategory, String key, T value) {
		checkManaged();
		if (value == null) {
			SharedPreferences sp = context.getSharedPreferences(prefsCategory, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			editor.apply();
			return;
		}
		try {
			SharedPreferences sp = context.getSharedPreferences(prefsCategory, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			byte[] serialize = SerializationUtils.toBytes(value);
			String string = new String(Base64.encode(serialize, 0), StandardCharsets.ISO_8859_1);
			editor.putString(key, string);
			boolean result = editor.commit();
			if (result) {
				return;
			}
			throw new AppException("J42UA0380E: Failed to save changes.");
		} catch (Exception e) {
			StringUtils.logException("J42UA0722E:", e);
		}
	}

	/**
	 * Entering hides the given views, then ORs the flag bits into the decor visibility, then hides
	 * the action bar. Leaving runs in the reverse order and clears only those bits, so unrelated
	 * bits survive. Example: visibility 0 with TYPE_2 becomes HIDE_NAVIGATION|FULLSCREEN and goes
	 * back to 0 on exit. With null flags only the views change.
	 */
	public static void setFullscreen(Activity activity, SystemUiFlags flags, boolean fullscreen, ToggleCallback callback, View... views) {
		if (callback != null) {
			callback.beforeToggle(fullscreen, null);
		}
		if (fullscreen) {
			for (View view : views) {
				view.setVisibility(View.INVISIBLE);
			}
			View decor = activity.getWindow().getDecorView();
			if (decor != null && flags != null) {
				int o = decor.getSystemUiVisibility();
				// TYPE_0 carries no usable bits, so it uses the window's FLAG_FULLSCREEN instead
				// of system UI visibility.
				if (flags != SystemUiFlags.TYPE_0) {
					for (int sysUiFlag : flags.flags) {
						o |= sysUiFlag;
					}
					decor.setSystemUiVisibility(o);
				} else {
					WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					activity.getWindow().setAttributes(attrs);
				}
			}
			if (activity instanceof AppCompatActivity) {
				ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
				// Only TYPE_A and TYPE_A_QUICK_EXIT have keepsLayout set, so only they hide or
				// show the action bar.
				if (actionBar != null && flags != null && flags.keepsLayout) {
					actionBar.hide();
				}
			}
		} else {
			if (activity instanceof AppCompatActivity) {
				ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
				if (actionBar != null && flags != null && flags.keepsLayout) {
					actionBar.show();
				}
			}
			for (View view : views) {
				view.setVisibility(View.VISIBLE);
			}
			View decor = activity.getWindow().getDecorView();
			if (decor != null && flags != null) {
				int o = decor.getSystemUiVisibility();
				if (flags != SystemUiFlags.TYPE_0) {
					for (int sysUiFlag : flags.flags) {
						o &= ~sysUiFlag;
					}
					decor.setSystemUiVisibility(o);
				} else {
					WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					activity.getWindow().setAttributes(attrs);
				}
			}
		}

		if (callback != null) {
			callback.afterToggle(fullscreen, null);
		}
	}

	/**
	 * With a callback, nothing is applied here: the callback gets a FullscreenRestoreTask and the
	 * change happens only when that task runs. Without a callback the change is applied at once.
	 */
	public static void toggleFullscreen(Activity activity, SystemUiFlags flags, boolean fullscreen, ToggleCallback callback, View[] views) {
		checkManaged();
		lastFullscreen = fullscreen;
		if (callback != null) {
			callback.beforeToggle(fullscreen, new FullscreenRestoreTask(activity, flags, fullscreen, views, callback));
		} else {
			setFullscreen(activity, flags, fullscreen, null, views);
		}
	}

	/**
	 * Starts from TYPE_A and lets four checks override it in order. Each needs a notch plus a
	 * matching mode and orientation, and the orientation tests keep at most one of them firing.
	 * Example: PROTECT_BOTH_STATUS on a notched phone in portrait selects TYPE_B. Without a notch,
	 * PROTECT_NOTHING or PROTECT_PORTRAIT_NAVIGATION, the result stays TYPE_A.
	 */
	public static void toggleWithDelay(Activity activity, boolean fullscreen, ProtectMode protectMode, ToggleCallback callback, Runnable endAction, View... views) {
		checkManaged();
		if (protectMode == null) {
			protectMode = ProtectMode.PROTECT_NOTHING;
		}
		boolean hasNotch = DeviceInfo.hasNotch(activity);
		SystemUiFlags usedProtectMode = SystemUiFlags.TYPE_A;
		{
			{
				boolean allowLandscape = (protectMode == ProtectMode.PROTECT_LANDSCAPE) || (protectMode == ProtectMode.PROTECT_BOTH);
				allowLandscape &= hasNotch;
				if (allowLandscape) {
					if (DeviceInfo.isLandscape(activity)) {
						usedProtectMode = SystemUiFlags.TYPE_1;
					}
				}
			}
			{
				boolean allowPortrait = (protectMode == ProtectMode.PROTECT_PORTRAIT) || (protectMode == ProtectMode.PROTECT_BOTH);
				allowPortrait &= hasNotch;
				if (allowPortrait) {
					if (!DeviceInfo.isLandscape(activity)) {
						usedProtectMode = SystemUiFlags.TYPE_1;
					}
				}
			}
			{
				boolean allowLandscape = (protectMode == ProtectMode.PROTECT_LANDSCAPE_STATUS) || (protectMode == ProtectMode.PROTECT_BOTH_STATUS);
				allowLandscape &= hasNotch;
				if (allowLandscape) {
					if (DeviceInfo.isLandscape(activity)) {
						usedProtectMode = SystemUiFlags.TYPE_B;
					}
				}
			}
			{
				boolean allowPortrait = (protectMode == ProtectMode.PROTECT_PORTRAIT_STATUS) || (protectMode == ProtectMode.PROTECT_BOTH_STATUS);
				allowPortrait &= hasNotch;
				if (allowPortrait) {
					if (!DeviceInfo.isLandscape(activity)) {
						usedProtectMode = SystemUiFlags.TYPE_B;
					}
				}
			}
		}

		// Scheduled through ThreadUtils; the task then posts the change to the UI thread.
		ThreadUtils.scheduleTask(5L, new FullscreenToggleTask(activity, fullscreen, usedProtectMode, callback, views, endAction));
	}

	@Override
	public void onDestroy() {
		// Not implemented.
	}

	/**
	 * Off the main thread, it connects to each host in order with a 1500 ms timeout and stops at
	 * the first success. It logs an analytics event for each failed host and passes false when all
	 * fail or the array is empty. The callback runs on the worker thread.
	 */
	public static void pingHosts(Context context, final String action, final String[] hosts, int port, final ResultCallback<Void, Boolean> callback) {
		if (!ThreadUtils.isMainThread()) {
			TrafficStats.setThreadStatsTag(1398); // Tags the socket traffic of this worker thread.

			boolean result = false;
			for (String host : hosts) {
				Socket s = new Socket();
				InetSocketAddress pt = new InetSocketAddress(host, port);
				try {
					s.connect(pt, 1500);
					s.close();
					result = true;
					break;
				} catch (Exception t) {
					AnalyticsUtils.logSelectItem(context, "EVENT_NODNS:" + action + "_" + host);
				}
			}
			callback.onResult(result);
			return;
		}

		// On the main thread no socket is opened; the call posts itself again and does the work
		// only once it arrives off the main thread.
		ThreadUtils.runDelayed(10L, new Runnable() {
			@Override
			public void run() {
				pingHosts(context, action, hosts, port, callback);
			}
		});
	}

	/** Lets this thread read and write storage and preferences while a strict policy is on. */
	public static void allowBlockingCall() {
		// Builds on the current policy, so the checks already set stay in force apart from disk
		// reads and writes.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitDiskReads().permitDiskWrites().build());
	}

	/** Resets the VM policy, so that an intent handed to another app is not refused by it. */
	public static void refresh() {
		// An empty builder gives a policy with no checks or penalties.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
	}

	/**
	 * The result defaults to true, so a missing ConnectivityManager or an exception counts as
	 * connected. When connected and checkOnline is set, it probes the hosts on port 53. Every
	 * delivery through showAfterDelay casts the context to Activity, so the context must be one.
	 * With a null callback the check runs and nothing is reported.
	 */
	public static void checkInternet(final Context context, final String action, final boolean checkOnline, final ResultCallback<Void, Boolean> callback) {
		// Recorded before posting: it tells whether the caller was on the main thread, which picks
		// how a false result is delivered below.
		final boolean async = ThreadUtils.isMainThread();
		ThreadUtils.runDelayed(10L, new Runnable() {
			@Override
			public void run() {
				boolean result = true;
				try {
					ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (cm != null) {
						NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
						if (activeNetwork == null || !activeNetwork.isConnected()) {
							result = false;
						}
					}
				} catch (Exception t) {
					StringUtils.logException("J42UA1371E:", t);
				}
				if (callback != null) {
					if (result) {
						if (checkOnline) {
							// Two IPv4 and two IPv6 addresses by default, so the probe can still
							// succeed when only one address family works; the setting
							// auditoryexamples.probeHosts (comma-separated) replaces them.
							final String[] hosts = System.getProperty("auditoryexamples.probeHosts", "8.8.8.8,8.8.4.4,2001:4860:4860::8888,2001:4860:4860::8844").split(",");
							pingHosts(context, action, hosts, 53, new ResultCallback<Void, Boolean>() {
								@Override
								public Void onResult(final Boolean reachable) {
									ThreadUtils.showAfterDelay((Activity) context, 10L, new BooleanDelivery(callback, reachable));
									return null;
								}
							});
						} else {
							ThreadUtils.showAfterDelay((Activity) context, 10L, new Runnable() {
								@Override
								public void run() {
									callback.onResult(Boolean.TRUE);
								}
							});
						}
					} else {
						if (async) {
							ThreadUtils.showAfterDelay((Activity) context, 10L, new Runnable() {
								@Override
								public void run() {
									callback.onResult(Boolean.FALSE);
								}
							});
						} else {
							// The caller was off the main thread, so false is passed directly on
							// the thread running this task.
							callback.onResult(Boolean.FALSE);
						}
					}
				}
			}
		});
	}

	/**
	 * Each row lists bits that are ORed together into one visibility value. Several rows hold the
	 * same bits as a SystemUiFlags constant; for example, the second row matches TYPE_1.
	 */
	public static int[][] flagGroups = new int[][] {
			new int[] { View.SYSTEM_UI_FLAG_VISIBLE },
			new int[] { View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY },
			new int[] { View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN },
			new int[] { View.SYSTEM_UI_FLAG_HIDE_NAVIGATION },
			new int[] { View.SYSTEM_UI_FLAG_FULLSCREEN },
			new int[] { View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE },
			new int[] { View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY },
			new int[] { View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY },
			new int[] { View.SYSTEM_UI_FLAG_LAYOUT_STABLE, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY },
			new int[] { View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, View.SYSTEM_UI_FLAG_LAYOUT_STABLE },
			new int[] { View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
					View.SYSTEM_UI_FLAG_FULLSCREEN },
			new int[] { View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN },
	};

	/**
	 * Each constant lists the bits setFullscreen ORs in or clears; keepsLayout decides whether the
	 * action bar is also hidden. A 0 entry, as in TYPE_DEBUG, adds nothing to the OR.
	 */
	public static enum SystemUiFlags {
		TYPE_0(false, 0),
		TYPE_1(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
		TYPE_1_QUICK_EXIT(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_IMMERSIVE),
		TYPE_2(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN),
		TYPE_5(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE),
		TYPE_7(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
		TYPE_8(false, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
		TYPE_A(true, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
				View.SYSTEM_UI_FLAG_FULLSCREEN),
		TYPE_A_QUICK_EXIT(true, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
				View.SYSTEM_UI_FLAG_FULLSCREEN),
		TYPE_B(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN),
		TYPE_B_QUICK_EXIT(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN),
		TYPE_HIDE_STATUS(false, View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
		TYPE_HIDE_NAVIGATION(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
		TYPE_HIDE_NAVIGATION_STABLE(false, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY),
		TYPE_STRETCH_LAYOUT(false, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION),
		TYPE_STRETCH_LAYOUT__HIDE_NAVIGATION__KEEP_STATUS(false, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION),
		TYPE_DEBUG(false, 0, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_IMMERSIVE),;

		public final int[] flags;
		public final boolean keepsLayout;

		private SystemUiFlags(boolean keepsLayout, int... flags) {
			this.keepsLayout = keepsLayout;
			this.flags = flags;
		}
	}

	/**
	 * Read only by toggleWithDelay. The *_STATUS modes lead to TYPE_B, PROTECT_LANDSCAPE,
	 * PROTECT_PORTRAIT and PROTECT_BOTH lead to TYPE_1, and the other two leave TYPE_A.
	 */
	public static enum ProtectMode {
		PROTECT_NOTHING,
		PROTECT_PORTRAIT_NAVIGATION,
		PROTECT_PORTRAIT_STATUS,
		PROTECT_BOTH_STATUS,
		PROTECT_LANDSCAPE_STATUS,
		PROTECT_BOTH,
		PROTECT_LANDSCAPE,
		PROTECT_PORTRAIT,;
	}
}
