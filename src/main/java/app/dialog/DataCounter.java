/*
 * Keeps running tallies in maps held by the application: per-id meta counters, shared common
 * totals, and debug counts nested by id and reason. recordEvent, recordEventCount and
 * recordUserEvent update both meta and common tallies and also log to analytics, while
 * recordProgramCheck feeds the debug map. Every counting step catches and logs its own exceptions,
 * and a null application is reported as a crash without counting.
 */
package app.dialog;

import android.content.Context;

import app.common.AppException;
import app.logging.Logger;
import app.tracking.helper.AnalyticsUtils;
import app.util.text.StringUtils;

import com.symevex.android42.activity.J42Data_Application;

import java.util.HashMap;
import java.util.Map;

public class DataCounter {
	
	public static final String PROGRAM_CHECK = "PROGRAM_CHECK";
	public static final String EVENT_APP = "EVENT_APP";
	public static final String EVENT_USER = "EVENT_USER";
	public static final String EVENT_UPDATE_ERROR_216 = "EVENT_UPDATE_ERROR_216";
	public static final String EVENT_UPDATE_ERROR_222 = "EVENT_UPDATE_ERROR_222";
	public static final String EVENT_UPDATE_ERROR_223 = "EVENT_UPDATE_ERROR_223";
	public static final String EVENT_UPDATE_ERROR_333 = "EVENT_UPDATE_ERROR_333";
	
	/**
	 * Set by every constructor call, so it always refers to the most recently built instance.
	 */
	public static DataCounter instance;
	
	public DataCounter() {instance = this;}
	
	public static DataCounter getInstance() {
		return instance == null ? new DataCounter() : instance;
	}
	
	public final void countCommon(J42Data_Application application,
	                              String id, long value) {
		try {
			if (null == application) {
				Logger.logCrash(new AppException("J42HA0085E: Null Data"));
			} else {
				addCount(id, application.getJ42CommonDataCounters(), value);
			}
		} catch (Exception e) {
			StringUtils.logException("J42HA0088E:", e);
		}
	}
	
	public final void countDebugString(J42Data_Application application,
	                                   String id, String reason) {
		try {
			if (null == application) {
				Logger.logCrash(new AppException("J42HA0111E: Null Data"));
			} else {
				// Example: id PROGRAM_CHECK and reason "J42HA0250E" raise the inner count for that
				// reason by one, creating the inner map and starting at 1 when absent.
				Map<String, Map<String, Long>> stringsById = application.getJ42DebugDataStrings();
				Map<String, Long> countsByReason = stringsById.get(id);
				if (null == countsByReason) {
					countsByReason = new HashMap<String, Long>();
					stringsById.put(id, countsByReason);
				}
				Long previous = countsByReason.get(reason);
				long next = (null == previous) ? 1 : previous + 1;
				countsByReason.put(reason, next);
			}
		} catch (Exception e) {
			StringUtils.logException("J42HA0114E:", e);
		}
	}
	
	public final void countMeta(J42Data_Application application,
	                            String id, long value) {
		try {
			if (null == application) {
				Logger.logCrash(new AppException("J42HA0069E: Null Data"));
			} else {
				addCount(id, application.getJ42MetaDataCounters(), value);
			}
		} catch (Exception e) {
			StringUtils.logException("J42HA0072E:", e);
		}
	}

	/**
	 * Adds value to the stored total, treating a missing id as 0: 4 plus 3 stores 7, and a new id
	 * with 3 stores 3.
	 */
	public final void addCount(String id, Map<String, Long> counters, long value) {
		try {
			Long previous = counters.get(id);
			if (null == previous) previous = 0L;
			previous += value;
			counters.put(id, previous);
		} catch (Exception e) {
			StringUtils.logException("J42HA0143E:", e);
		}
		
	}
	
	public void recordEvent(Context context, J42Data_Application application, String id) {
		recordEventCount(context, application, id, 1);
	}
	
	public void recordEventCount(Context context, J42Data_Application application, String id, long count) {
		countMeta(application, id, count);
		// The common tally grows by the same amount under EVENT_APP, whatever the id.
		countCommon(application, EVENT_APP, count);
		// One analytics select-item is logged per unit of count, e.g. count 3 logs three times.
		for (int i = 0; i != count; ++i) AnalyticsUtils.logSelectItem(context, id);
	}
	
	public void recordProgramCheck(J42Data_Application application, String id) {
		countDebugString(application, PROGRAM_CHECK, id);
		Logger.logLine("J42HA0078D: " + PROGRAM_CHECK + ":" + id);
	}
	
	/**
	 * Counts a user event once and reports it to analytics.
	 */
	public void recordUserEvent(Context context, J42Data_Application application, String id) {
		countMeta(application, id, 1);
		// User events add to EVENT_USER instead of EVENT_APP and always count one.
		countCommon(application, EVENT_USER, 1);
		AnalyticsUtils.logSelectItem(context, id);
	}
	
}
