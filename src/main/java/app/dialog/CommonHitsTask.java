/*
 * Runs the two-stage common upload: a first submission under the hits scope with no payload maps,
 * then, only if that succeeds, a second under the common scope carrying the hits and data maps,
 * whose result goes to CommonDataCallback. A failed first stage counts an update error and skips
 * the second.
 */
package app.dialog;

import app.async.Result;
import app.common.ResultCallback;
import app.logging.Logger;
import app.remoteconfig.FirebaseSetupHelper;
import app.tracking.helper.AnalyticsUtils;

import java.util.HashMap;

public class CommonHitsTask implements Runnable {
	
	/**
	 * Supplies context, key, attempt, application and counters for both submissions and, through
	 * this task, for CommonDataCallback.
	 */
	public final CommonDataUpdater owner;
	public final HashMap data;
	public final HashMap hits;
	
	public CommonHitsTask(CommonDataUpdater owner, String status,
	                      HashMap hits, HashMap data) {
		this.owner = owner;
		this.hits = hits;
		this.data = data;
	}
	
	@Override public void run() {
		Logger.logLine("J42HA0193D: 2sec COMMON "+ "HITS/DATA update timer fired.");
		// The attempt becomes a version string: attempt 3 gives "v3".
		AnalyticsUtils.submitAnalyticsEvents(owner.context,
				FirebaseSetupHelper.AppScope.COMMON_HITS, owner.key,
				"v" + owner.attempt, "", null, null,
				new ResultCallback() { @Override public Object onResult(Object x) {
					Result result = (Result)x;
					// Hits were accepted, now submit the data.
					if (result.success) {
						AnalyticsUtils.submitAnalyticsEvents(
								owner.context, FirebaseSetupHelper.AppScope.COMMON,
								owner.key, "v" + owner.attempt, "", hits, data,
								new CommonDataCallback(CommonHitsTask.this));
					} else {
						owner.counters.recordEvent(owner.context,
								owner.application, DataCounter.EVENT_UPDATE_ERROR_223);
					}
					Logger.logLine("J42HA0224D: 2sec COMMON HITS "+ "update result. "+ result);
					return null;
				}});
	}
	
}
