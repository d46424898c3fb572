/*
 * Runs when a Remote Config fetch finishes and turns the scope into one counter-building call.
 * COMMON_HITS records event hits, and COMMON merges user counters with the initial ones. Every
 * other scope scrubs counters. Each call fills a fresh map, which is turned into text for the
 * handler. The constructor only stores its arguments; all the work happens in onComplete.
 */
package app.remoteconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import app.async.Result;
import app.common.ResultCallback;
import app.tracking.helper.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Once remote config is fetched, builds the scope's counters through AnalyticsUtils and hands them,
 * as text, to the handler.
 */
public class ConfigFetchListener implements OnCompleteListener<Boolean> {
    public final FirebaseApp app;
    public final FirebaseSetupHelper.AppScope scope;
    public final String domainName;
    public final String groupName;
    public final String versionName;
    public final Context context;
    public final Map<String, Long> initialCounters;
    public final Map<String, Map<String, Long>> initialUserCounters;
    public final ResultCallback<Void, Result<String>> resultHandler;

    public ConfigFetchListener(FirebaseApp app, FirebaseSetupHelper.AppScope scope, String domainName, String groupName,
                               String versionName, Context context, Map<String, Long> initialCounters,
                               Map<String, Map<String, Long>> initialUserCounters, ResultCallback<Void, Result<String>> resultHandler) {
        this.app = app;
        this.scope = scope;
        this.domainName = domainName;
        this.groupName = groupName;
        this.versionName = versionName;
        this.context = context;
        this.initialCounters = initialCounters;
        this.initialUserCounters = initialUserCounters;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        // A new map on each completion keeps repeated fetches from sharing counters.
        Map<String, Object> counters = new HashMap<>();
        if (scope == FirebaseSetupHelper.AppScope.COMMON_HITS) {
            AnalyticsUtils.recordEventHits(context, domainName, groupName, versionName, counters);
        } else if (scope == FirebaseSetupHelper.AppScope.COMMON) {
            AnalyticsUtils.mergeUserCounters(context, domainName, groupName, counters, initialCounters, initialUserCounters);
        } else {
            // DEFAULT and DEBUG both land here, with null in place of the user counters.
            AnalyticsUtils.scrubCounters(context, domainName, groupName, versionName, counters, initialCounters, null);
        }
        if (resultHandler != null) {
            // Success requires both a successful task and a non-null app; the counter text is
            // passed either way.
            resultHandler.onResult(new Result<String>(task.isSuccessful() && app != null, counters.toString()));
        }
    }
}
