/*
 * Handles the outcome of the common-data submission: on success the stored common counters and
 * strings are replaced with empty maps, on failure an update-error event is counted; either way
 * the result is logged.
 */
package app.dialog;

import app.async.Result;
import app.common.ResultCallback;
import app.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class CommonDataCallback implements ResultCallback {
	
	public final CommonHitsTask source;
	
	public CommonDataCallback(CommonHitsTask source) {
		this.source = source;
	}
	
	@Override public Object onResult(Object x) {
		// The argument must be a Result; anything else throws ClassCastException.
		Result result = (Result)x;
		if (result.success) {
			source.owner.application.putJ4CommonDataCounters(source.owner.context,
					new HashMap<String, Long>(), false);
			source.owner.application.putJ42CommonDataStrings(source.owner.context,
					new HashMap<String, Map<String, Long>>(), true);
		} else {
			source.owner.counters.recordEvent(source.owner.context,
					source.owner.application, DataCounter.EVENT_UPDATE_ERROR_216);
		}
		Logger.logLine("J42HA0216D: 2sec COMMON DATA "+ "update result. "+ result);
		return null;
	}
	
}
