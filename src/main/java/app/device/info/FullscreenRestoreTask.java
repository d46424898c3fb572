/*
 * Deferred fullscreen change handed to a ToggleCallback's beforeToggle by toggleFullscreen.
 * Running it applies the change and then reports afterToggle.
 */
package app.device.info;

import android.app.Activity;
import android.view.View;

import app.device.info.FullscreenController.SystemUiFlags;
import core.common.ToggleCallback;

public final class FullscreenRestoreTask implements Runnable {
	public final Activity activity;
	public final SystemUiFlags flags;
	public final boolean fullscreen;
	public final View[] views;
	public final ToggleCallback callback;

	public FullscreenRestoreTask(Activity activity, SystemUiFlags flags, boolean fullscreen, View[] views, ToggleCallback callback) {
		this.activity = activity;
		this.flags = flags;
		this.fullscreen = fullscreen;
		this.views = views;
		this.callback = callback;
	}

	@Override
	public void run() {
		// A null callback here keeps setFullscreen from firing beforeToggle a second time.
		FullscreenController.setFullscreen(activity, flags, fullscreen, null, views);
		// The callback must be non-null; toggleFullscreen only creates this task when it is.
		callback.afterToggle(fullscreen, new Runnable() {
			@Override
			public void run() {
			}
		});
	}

}
