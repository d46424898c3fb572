/*
 * Submits the meta counters and strings under the default scope; on success the stored meta maps
 * are replaced with empty ones, on failure an update-error event is counted, and the result is
 * logged either way.
 */
package app.dialog;

import app.async.Result;
import app.common.ResultCallback;
import app.logging.Logger;
import app.remoteconfig.FirebaseSetupHelper;
import app.tracking.helper.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

public class MetaDataTask implements Runnable {
	
	/**
	 * Supplies context, key, attempt, application and counters; the version sent is "v" plus the
	 * attempt.
	 */
	public final MetaDataUpdater owner;
	public final HashMap counters;
	public final HashMap strings;
	
	public MetaDataTask(MetaDataUpdater owner, String status,
	                    HashMap oldMeta, HashMap oldMetaStrings) {
		this.owner = owner;
		// The snapshot maps are the ones read when the task was scheduled, not re-read at run
		// time.
		this.counters = oldMeta;
		this.strings = oldMetaStrings;
	}
	
	@Override public void run() {
		Logger.logLine("J42HA0212D: 5sec "+ "META DATA timer fired.");
		AnalyticsUtils.submitAnalyticsEvents(owner.context,
				FirebaseSetupHelper.AppScope.DEFAULT, owner.key,
				"v" + owner.attempt, "",
				counters, strings, new ResultCallback() { @Override public Object onResult(Object x) {
					Result result = (Result)x;
					if (result.success) {
						owner.application.putJ42MetaDataCounters(owner.context,
								new HashMap<String, Long>(), false);
						owner.application.putJ42MetaDataStrings(owner.context,
								new HashMap<String, Map<String, Long>>(), true);
					} else {
						owner.counters.recordEvent(owner.context,
								owner.application, DataCounter.EVENT_UPDATE_ERROR_222);
					}
					Logger.logLine("J42HA0223D: 5sec META DATA "+ "update result. "+ result);
					return null;
				}});
	}
	
}
