/*
 * Callback taking a Boolean: true schedules two uploads, a MetaDataTask after 5 seconds with the
 * meta counters and strings, and a DebugDataTask after 15 seconds with the debug ones; false
 * records a program check. Both tasks use this updater for context, key, attempt and counters.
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

public class MetaDataUpdater implements ResultCallback {
	
	public final DataCounter counters;
	public final J42Data_Application application;
	public final Context context;
	public final String key;
	public final int attempt;
	
	public MetaDataUpdater(DataCounter counters, J42Data_Application application,
	                       Context context, String key, int attempt) {
		this.counters = counters;
		this.application = application;
		this.context = context;
		this.key = key;
		this.attempt = attempt;
	}
	
	@Override public Object onResult(Object result) {
		// The result must be a non-null Boolean, or unboxing throws.
		if ((Boolean)result) {
			try {
				if (null == application) {
					Logger.logCrash(new AppException("J42HA0226D: No Data"));
				} else {
					HashMap<String, Long> oldMeta = application.getJ42MetaDataCounters();
					HashMap<String, Map<String, Long>> oldMetaStrings = application.getJ42MetaDataStrings();
					long delay = 5*1000;
					ThreadUtils.runDelayed(delay, new MetaDataTask(this, "",
							oldMeta, oldMetaStrings));
					oldMeta = application.getJ42DebugDataCounters();
					oldMetaStrings = application.getJ42DebugDataStrings();
					// Tripling the 5000 ms delay gives 15000 ms, so the debug upload runs ten
					// seconds after the meta one.
					delay = 3*delay;
					ThreadUtils.runDelayed(delay, new DebugDataTask(this, "",
							oldMeta, oldMetaStrings));
				}
			} catch (Exception e) {
				// Failures are logged, not rethrown.
				StringUtils.logException("J42HA0229E: MetaData update failed.", e);
			}
		}else {
			counters.recordProgramCheck(application, "J42HA0329E");
		}
		return null;
	}
	
}
