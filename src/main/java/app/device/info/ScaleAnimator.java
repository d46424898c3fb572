/*
 * Gives a view a shrink-and-regrow pulse with two ViewPropertyAnimator runs, the second started
 * from the first one's end action.
 */
package app.device.info;

import android.view.View;

public class ScaleAnimator {
	/**
	 * Scales to 85% and then back to 100%, each phase lasting duration, so the total is 2 ×
	 * duration; endAction runs after the second phase. A null view runs endAction at once. Off the
	 * main thread, the call is re-posted through view.post.
	 */
	public static void animateScale(final View view, final long duration, final Runnable endAction) {
		// A null view skips the thread check, because view.post would need a view; endAction then
		// runs at once on the calling thread.
		if (ThreadUtils.isMainThread() || view == null) {
			if (view == null) {
				if (endAction != null) {
					endAction.run();
				}
			} else {
				view.animate().scaleY(0.85F).scaleX(0.85F).setStartDelay(0L).setDuration(duration).withEndAction(new Runnable() {
					@Override
					public void run() {
						view.animate() //
								.scaleY(1.0f) //
								.scaleX(1.0f) //
								.setStartDelay(0L) //
								.setDuration(duration) //
								.withEndAction(endAction) //
								.start();
					}
				}).start();
			}
		} else {
			// The posted task runs on the main thread, where the recursive call takes the
			// animating branch.
			view.post(new Runnable() {
				@Override
				public void run() {
					animateScale(view, duration, endAction);
				}
			});
		}
	}
}
