/*
 * Callback taking a Boolean: true schedules, after two seconds, a CommonHitsTask that submits the
 * application's current common counters and strings; false records a program check instead. The
 * updater itself is the task's owner, giving it the context, key, attempt and counters.
 */
package app.dialog;

import android.content.Context;

import app.common.AppException;
import app.common.ResultCallback;
import app.device.info.ThreadUtils;
import app.logging.Logger;
import app.util.text.StringUtils;

import com.symevex.android42.activity.J42Data_Application;

import java.util.HashMap;
import java.util.Map;

public class CommonDataUpdater implements ResultCallback {
	
	public final DataCounter counters;
	public final J42Data_Application application;
	public final Context context;
	public final String key;
	public final int attempt;
	
	public CommonDataUpdater(DataCounter counters, J42Data_Application application,
	                         Context context, String key, int attempt) {
		this.counters = counters;
		this.application = application;
		this.context = context;
		this.key = key;
		this.attempt = attempt;
	}
	
	@Override public Object onResult(Object result) {
		// Unboxing means the result must be a non-null Boolean.
		if ((Boolean)result) {
			try {
				if (null == application) {
					Logger.logCrash(new AppException("J42HA0179D: No Data"));
				} else {
					HashMap<String, Long> oldMeta = application.getJ42CommonDataCounters();
					HashMap<String, Map<String, Long>> oldMetaStrings = application.getJ42CommonDataStrings();
					long delay = 2*1000;
					// Counters go in as the task's hits and strings as its data, matching its
					// constructor's order.
					ThreadUtils.runDelayed(delay, new CommonHitsTask(this, "",
							oldMeta, oldMetaStrings));
				}
			} catch (Exception e) {
				// A failure here is logged, not rethrown.
				StringUtils.logException("J42HA0182E: CommonData update failed.", e);
			}
		}else {
			counters.recordProgramCheck(application, "J42HA0250E");
		}
		return null;
	}
	
}
