/*
 * Carries the arguments chosen by toggleWithDelay until the scheduler runs it. It then moves the
 * work onto the activity's UI thread.
 */
package app.device.info;

import android.app.Activity;
import android.view.View;

import app.device.info.FullscreenController.SystemUiFlags;
import core.common.ToggleCallback;

public final class FullscreenToggleTask implements Runnable {
	public final Activity activity;
	public final boolean fullscreen;
	/**
	 * The SystemUiFlags value computed from the ProtectMode, not the mode itself.
	 */
	public final SystemUiFlags flags;
	public final ToggleCallback callback;
	public final View[] views;
	public final Runnable endAction;

	public FullscreenToggleTask(Activity activity, boolean fullscreen, SystemUiFlags flags, ToggleCallback callback, View[] views, Runnable endAction) {
		this.activity = activity;
		this.fullscreen = fullscreen;
		this.flags = flags;
		this.callback = callback;
		this.views = views;
		this.endAction = endAction;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new FullscreenToggleRunnable(this));
	}
}
