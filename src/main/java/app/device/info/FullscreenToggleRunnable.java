/*
 * UI-thread step of toggleWithDelay: it applies the chosen flags through toggleFullscreen, handles
 * the extra views itself, then runs the end action.
 */
package app.device.info;

import android.view.View;

import app.tracking.helper.AnalyticsUtils;

public class FullscreenToggleRunnable implements Runnable {
	public final FullscreenToggleTask task;

	public FullscreenToggleRunnable(FullscreenToggleTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.fullscreen) {
			// An empty array is passed so setFullscreen changes no views. The views are instead
			// set GONE here after a check is scheduled for each non-null one.
			FullscreenController.toggleFullscreen(task.activity, task.flags, true, task.callback, new View[0]);
			if (task.views != null) {
				for (final View view : task.views) {
					if (view != null) {
						AnalyticsUtils.scheduleViewCheck(task.activity, 0L, 1000L, view, null);
						view.setVisibility(View.GONE);
					}
				}
			}
		} else {
			// On exit the views' visibility is not changed here; only a synced check is scheduled
			// for each.
			FullscreenController.toggleFullscreen(task.activity, task.flags, false, task.callback, new View[0]);
			if (task.views != null) {
				for (final View view : task.views) {
					if (view != null) {
						AnalyticsUtils.scheduleViewCheckSynced(task.activity, 0L, 1000L, view, null);
					}
				}
			}
		}
		// Runs after either branch, on the UI thread.
		if (task.endAction != null) {
			task.endAction.run();
		}
	}
}
