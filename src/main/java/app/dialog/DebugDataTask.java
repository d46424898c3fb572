/*
 * Submits the debug counters and strings under the debug scope; on success the application's
 * stored debug maps are replaced with empty ones, on failure an update-error event is counted, and
 * the result is logged either way.
 */
package app.dialog;

import app.async.Result;
import app.common.ResultCallback;
import app.logging.Logger;
import app.remoteconfig.FirebaseSetupHelper;
import app.tracking.helper.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

public class DebugDataTask implements Runnable {
	
	/**
	 * Supplies context, key, attempt, application and counters; the version sent is "v" plus the
	 * attempt, e.g. attempt 2 gives "v2".
	 */
	public final MetaDataUpdater owner;
	public final HashMap counters;
	public final HashMap strings;
	
	public DebugDataTask(MetaDataUpdater owner, String status,
	                     HashMap counters, HashMap strings) {
		this.owner = owner;
		this.counters = counters;
		this.strings = strings;
	}
	
	@Override public void run() {
		Logger.logLine("J42HA0285D: 15sec update "+ "DEBUG DATA timer fired.");
		AnalyticsUtils.submitAnalyticsEvents(owner.context,
				FirebaseSetupHelper.AppScope.DEBUG, owner.key,
				"v" + owner.attempt, "",
				counters, strings, new ResultCallback() { @Override public Object onResult(Object x) {
					// The callback argument must be a Result.
					Result result = (Result)x;
					if (result.success) {
						owner.application.putJ42DebugDataCounters(owner.context,
								new HashMap<String, Long>(), false);
						owner.application.putJ42DebugDataStrings(owner.context,
								new HashMap<String, Map<String, Long>>(), true);
					} else {
						owner.counters.recordEvent(owner.context,
								owner.application, DataCounter.EVENT_UPDATE_ERROR_333);
					}
					Logger.logLine("J42HA0296D: 15sec DEBUG DATA "+ "update result. "+ result);
					return null;
				}});
	}
	
}
