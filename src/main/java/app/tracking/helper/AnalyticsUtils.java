package app.tracking.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.remoteconfig.FirebaseSetupHelper;
import app.remoteconfig.FirebaseSetupHelper.AppScope;
import app.remoteconfig.FirebaseSetupHelper.Callback;
import app.remoteconfig.UnsentReportsListener;
import app.remoteconfig.ConfigFetcher;
import app.remoteconfig.ConfigFetchListener;
import app.dialog.NlsStrings;
import app.logging.Logger;
import app.device.info.FullscreenController;
import app.device.info.FadeInRunnable;
import app.device.info.FadeOutRunnable;
import app.device.info.InvalidateRunnable;
import app.device.info.ThreadUtils;
import app.util.text.StringUtils;
import lib.base.tools.common.error.LoggedException;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.symevex.auditoryexamples.R;

import app.common.AppException;
import app.async.Result;
import app.common.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class AnalyticsUtils<T> {

    /**
     * This method builds a group of counters based on the specified names and the calling context.
     * The counter prefix is the domain name, an underscore, the group name and the port name, with
     * spaces removed.
     *
     * For example, if the prefix is MY_COUNTER, these entries are written:
     *
     * MY_COUNTER_DATE                     - The last used time stamp (US/Eastern).
     * MY_COUNTER_HITS                     - Non specific hit counter.
     * MY_COUNTER_en-CA                    - Hit counter for the current locale.
     * MY_COUNTER_en-CA_[text/text]        - Hit counter for the current locale and the app text values.
     *
     * Additionally, every entry of the given values and increments is stored under the prefix.
     *
     * @param domainName is the first part of the counter prefix.
     * @param groupName is the second part of the counter prefix.
     * @param portName is the last part of the counter prefix.
     * @param instancedCounters is the map that stores the counters.
     * @param initialCounters are increments added to existing counters of the same name.
     * @param userProperties are values which replace the entries of the same name.
     */
    public static void scrubCounters(final Context context, final String domainName, final String groupName, final String portName, final Map<String, Object> instancedCounters, final Map<String, Long> initialCounters, final Map<String, Object> userProperties) {
        try {
            // The prefix joins the domain with an underscore but puts groupName and portName side
            // by side with no separator. For example, "My App", "Main" and "v2" give
            // "MyApp_Mainv2". Spaces are removed only after joining, so they vanish from all three
            // parts.
            final String counterPrefix = (domainName + "_" + groupName + portName).replace(" ", "");
            final String hits = counterPrefix + "_HITS";
            final String eventDate = counterPrefix + "_DATE";
            // If the country is empty, the locale part ends in a hyphen, for example
            // "MyApp_Mainv2_en-".
            final Locale locale = context.getResources().getConfiguration().locale;
            final String localeCounter = counterPrefix + "_" + locale.getLanguage() + "-" + locale.getCountry();
            // Only the NLS string is trimmed. The context string is used as it is, so the two
            // halves can differ by surrounding whitespace.
            final String appText = NlsStrings.getInstance().getString(R.string.app_text_value).trim() + "/" + context.getString(R.string.app_text_value);
            final String appTextCounter = counterPrefix + "_" + locale.getLanguage() + "-" + locale.getCountry() + "_[" + appText + "]";
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state
            // and cannot be shared between threads. Locale.ENGLISH keeps the digits ASCII whatever
            // the device locale is.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
            instancedCounters.put(eventDate, sdf.format(new Date(System.currentTimeMillis())));
            incrementCounter(hits, instancedCounters);
            incrementCounter(localeCounter, instancedCounters);
            incrementCounter(appTextCounter, instancedCounters);
            // User properties are written before the increments below. If a key is in both maps
            // and its property value is a Long, the increment is added to it. Any other property
            // value is replaced by the increment.
            if (userProperties != null) {
                for (final Map.Entry<String, Object> entry : userProperties.entrySet()) {
                    final String fullCounter = counterPrefix + "_" + entry.getKey();
                    final Object valueObj = entry.getValue();
                    // A null value leaves any stored entry for that name untouched.
                    if (valueObj != null) {
                        instancedCounters.put(fullCounter, valueObj);
                    }
                }
            }
            if (initialCounters != null) {
                for (final Map.Entry<String, Long> entry : initialCounters.entrySet()) {
                    final String fullCounter = counterPrefix + "_" + entry.getKey();
                    final Long increment = entry.getValue();
                    final Object existingValue = instancedCounters.get(fullCounter);
                    if (increment != null) {
                        // An absent entry, or one that is not a Long (such as a date string), is
                        // overwritten by the increment rather than added to.
                        if (existingValue instanceof Long) {
                            instancedCounters.put(fullCounter, increment + (Long) existingValue);
                            continue;
                        }
                        instancedCounters.put(fullCounter, increment);
                    }
                }
            }
        } catch (final Exception exception) {
            // Any failure, such as a missing resource, is only logged. Entries written before the
            // failure stay in the map.
            StringUtils.logException("J42FD0198E:", exception);
        }
    }

    /**
     * This writes the same DATE and HITS entries as scrubCounters, with the same prefix rules, but
     * no locale, text or extra counters.
     */
    public static void recordEventHits(final Context context, final String domainName, final String groupName, final String portName, final Map<String, Object> instancedCounters) {
        try {
            final String groupOrVersionName = groupName + portName;
            final String counterName = domainName + "_" + groupOrVersionName;
            final String counterPrefix = counterName.replace(" ", "");
            final String hits = counterPrefix+"_HITS";
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
            final String nowTimestamp = sdf.format(new Date(System.currentTimeMillis()));
            final String eventDate = counterPrefix+"_DATE";
            instancedCounters.put(eventDate, nowTimestamp);
            incrementCounter(hits, instancedCounters);
        } catch (final Exception exception) {
            StringUtils.logException("J42FD0198E:", exception);
        }
    }

    /**
     * Nested groups are keyed by the bare group name, without the domain prefix. The flat
     * increments are then added under their own bare names.
     */
    public static void mergeUserCounters(final Context context, final String domainName, final String groupName, final Map<String, Object> instancedCounters, final Map<String, Long> initialCounters, final Map<String, Map<String, Long>> userProperties) {
        if (userProperties != null) {
            for (final Map.Entry<String, Map<String, Long>> entry : userProperties.entrySet()) {
                final String profileGroupName = entry.getKey();
                final Map<String, Long> profileGroupValues = entry.getValue();
                // The entry under a group name must be a Map of Long or absent. Any other stored
                // type makes this cast fail with a ClassCastException that is not caught here.
                Map<String, Long> counters = (Map<String, Long>) instancedCounters.get(profileGroupName);
                if (counters == null) {
                    counters = new HashMap<>();
                    instancedCounters.put(profileGroupName, counters);
                }
                for (final Map.Entry<String, Long> profileGroupValue : profileGroupValues.entrySet()) {
                    final String counterName = profileGroupValue.getKey();
                    final Long currentValue = profileGroupValue.getValue(); // This is an increment.
                    Long scrubbedCount = counters.get(counterName);
                    // A missing count is seeded with 0, so the first merge stores just the
                    // increment. The increments must be non-null, because unboxing a null one
                    // throws.
                    if (scrubbedCount == null) {
                        scrubbedCount = new Long(0);
                        counters.put(counterName, scrubbedCount);
                    }
                    counters.put(counterName, currentValue + scrubbedCount); // Add the increment to the stored count.
                }
            }
        }
        // Add the flat increments as well.
        addCounters(initialCounters, instancedCounters);
    }

    /**
     * This returns true only when the chooser was started from an Activity. Any other context
     * returns false without logging anything.
     */
    public static boolean startChooserForResult(final Context context, final Intent intent, final String chooserLabel, final int activityResultId, final List<String> blacklistedVendors) {
        try {
            if (FullscreenController.canResolveIntent(context, intent, blacklistedVendors)) {
                final Intent chooser = Intent.createChooser(intent, chooserLabel);
                final Activity contextActivity = context instanceof Activity ? (Activity) context : null;
                if (contextActivity != null) {
                    // Only the low 16 bits of the request code are kept. For example, 0x12345 is
                    // sent as 0x2345, so results must be matched against the masked value.
                    contextActivity.startActivityForResult(chooser, 0xFFFF & activityResultId);
                    return true;
                }
            } else {
                // No activity can handle the intent.
                Logger.logCrash(new AppException("J42HA0150E: Intent not possible. "+chooserLabel+" intent:"+intent));
            }
        } catch (final ActivityNotFoundException exception) {
            // ActivityNotFoundException is logged and turned into a false return. Other exceptions
            // reach the caller.
            Logger.logCrash(new AppException("J42HA0154E:", exception));
        }
        return false;
    }

    @Deprecated
    public static boolean startChooser(final Context context, final Intent intent, final String chooserLabel, final List<String> blacklistedVendors) {
        try {
            // The check here is made without the grant URIs.
            if (FullscreenController.canResolveIntent(context, intent, null)) {
                final Intent chooser = Intent.createChooser(intent, chooserLabel);
                final Activity contextActivity = context instanceof Activity ? (Activity) context : null;
                if (contextActivity != null) {
                    contextActivity.startActivity(chooser);
                    return true;
                }
            }
        } catch (final ActivityNotFoundException exception) {
            Logger.logCrash(exception);
        }
        return false;
    }

    /**
     * Null increments are skipped. A stored value that is not a Long is replaced by the increment
     * instead of being summed with it.
     */
    public static void addCounters(final Map<String, Long> counters, final Map<String, Object> instancedCounters) {
        if (counters != null) {
            for (final Map.Entry<String, Long> entry : counters.entrySet()) {
                final String counterName = entry.getKey();
                final Long currentValue = entry.getValue(); // This is an increment.
                final Object scrubbedValue = instancedCounters.get(counterName);
                if (currentValue != null) {
                    if (scrubbedValue instanceof Long) {
                        instancedCounters.put(counterName, (Long)scrubbedValue + currentValue); // Sum the stored value and the increment.
                    } else {
                        instancedCounters.put(counterName, currentValue); // Store the increment when no count exists yet.
                    }
                }
            }
        }
    }

    /**
     * This method increments a counter by 1 upon each invocation only.
     *
     * @param counterName is the formatted name of a counter.
     * @param counterValues is the map holding the counters.
     */
    public static void incrementCounter(final String counterName, final Map<String, Object> counterValues) {
        // Any non-Long value, absent or not, restarts the count at 1. For example, a stored String
        // "5" becomes 1. Long.MAX_VALUE wraps to Long.MIN_VALUE.
        final Object sharedValue = counterValues.get(counterName);
        long numberCount = sharedValue instanceof Long ? (Long) sharedValue : 0;
        numberCount++;
        counterValues.put(counterName, new Long(numberCount));
    }

    /**
     * Collects the views under {@code targetView} and schedules a {@link FadeOutRunnable} over them
     * after {@code scheduledTime}.
     */
    public static void scheduleViewCheck(final Activity activity, final long scheduledTime, final long contentAnimationTime, final View targetView, final Runnable successRunnable) {
        final List<View> views = new ArrayList<>();
        // Passing View.class matches every view, so the list holds targetView itself followed
        // by all its descendants in depth-first order.
        collectViews(activity, views, View.class, targetView);
        ThreadUtils.scheduleTask(scheduledTime, new FadeOutRunnable(activity, views, targetView, contentAnimationTime, successRunnable));
    }

    /**
     * Collects the views under {@code targetView} and schedules a {@link FadeInRunnable} over them
     * after {@code scheduledTime}.
     */
    public synchronized static void scheduleViewCheckSynced(final Activity activity, final long scheduledTime, final long targetViewTransitionTime, final View targetView, final Runnable successRunnable) {
        // This is synchronized on the class, so concurrent callers collect and schedule one at a
        // time.
        final List<View> views = new ArrayList<>();
        collectViews(activity, views, View.class, targetView);
        ThreadUtils.scheduleTask(scheduledTime, new FadeInRunnable(activity, views, targetView, targetViewTransitionTime, successRunnable));
    }

    /**
     * This method walks the view hierarchy below the current view and collects the views of the given type.
     *
     * @param context is the calling context.
     * @param views will hold the acquired views for future use.
     * @param viewType is the class of the views to collect.
     * @param currentView is the root of the walk.
     * @param <T> is the type of the collected views.
     */
    public static <T extends View> void collectViews(final Context context, List<T> views, Class<T> viewType, View currentView) {
        if (currentView != null) {
            // The root view is tested as well as its descendants.
            if (viewType.isAssignableFrom(currentView.getClass())) {
                views.add((T) currentView);
            }
            if (currentView instanceof com.google.android.material.navigation.NavigationView) {
                final com.google.android.material.navigation.NavigationView navigationView = (com.google.android.material.navigation.NavigationView) currentView;
                for (int i = 0; i != navigationView.getHeaderCount(); i++) {
                    collectViews(context, views, viewType, navigationView.getHeaderView(i));
                }
            }
            if(currentView instanceof ViewGroup) {
                final ViewGroup container = (ViewGroup) currentView;
                // The child count is read again on every pass.
                for (int i = 0; i != container.getChildCount(); i++) {
                    final View child = container.getChildAt(i);
                    collectViews(context, views, viewType, child);
                }
            }
        }
    }


    /**
     * This method extracts a number from the tag of the specified view using the given resource string as the key.
     * The tag holds name and number pairs separated by commas, for example ITEM_SIZE#123,ITEM_COLOR#456,...
     *
     * @param view is the view where the tag is found.
     * @param keyResId is the resource integer that points to the key name.
     * @param radixValue is the radix used to parse the number.
     * @return the parsed number, or 0 if none is found.
     */
    public static int parseTagNumber(final View view, final int keyResId, final int radixValue) {
        final NlsStrings nlsStrings = NlsStrings.getInstance();
        final Object tag = view.getTag();
        // This 0 is also the result for a missing key, a non-String tag or any parse failure, so a
        // stored 0 cannot be told apart from those.
        int size = 0;
        if(tag instanceof String) {
            try {
                final String key = nlsStrings.getString(keyResId);
                final StringTokenizer commas = new StringTokenizer((String) tag, ",", false);
                while (commas.hasMoreTokens()) {
                    final String nextToken = commas.nextToken();
                    // This is a substring match, so the first token that contains the key anywhere
                    // wins, including longer names that contain it.
                    if (nextToken.contains(key)) {
                        final StringTokenizer keyNumber = new StringTokenizer(nextToken, "#", false);
                        // A matching token without '#' makes the next nextToken throw. The catch
                        // then swallows it, and the result stays 0.
                        keyNumber.nextToken(); // Skip the name.
                        final String numberToken = keyNumber.nextToken();
                        // The value is parsed as a long and then cut to its low 32 bits. For
                        // example, "FFFFFFFF" in radix 16 gives -1.
                        size = (int) Long.parseLong(numberToken, radixValue);
                        break;
                    }
                }
            } catch (final Exception ignored){}
        }
        return size;
    }

    /**
     * Invalidates the view, posting the work to the UI thread when called from another thread.
     */
    public static void refreshView(final Context context, final View view) {
        final boolean isMainThread = ThreadUtils.isMainThread();
        if(isMainThread){
            view.invalidate();
        } else {
            final Runnable mainThreadRunnable = new InvalidateRunnable(view);
            // Off the main thread with a non-Activity context, nothing is invalidated.
            final Activity activity =(Activity) (context instanceof Activity ? context : null);
            if (activity!=null) {
                activity.runOnUiThread(mainThreadRunnable);
            }
        }
    }

    /**
     * Initializes the Firebase app for the given scope and passes its project id, which names its
     * Firestore database, to the handler.
     * When no app is available or an error occurs, an unsuccessful result is passed instead.
     */
    public static void queryFirestoreDocument(final Context context, final AppScope appScope, final ResultCallback<Void, Result<String>> resultHandler) {
        // resultHandler must be a Callback. All three result paths cast it, including the one in
        // the catch block.
        try {
            final FirebaseApp firebaseApp = FirebaseSetupHelper.initFirebaseApp(context, appScope);
            if (firebaseApp == null) {
                final Result<String> result = new Result<String>(false, null);
                ((Callback) resultHandler).onResult(result);
            } else {
                final Result<String> result = new Result<String>(true, firebaseApp.getOptions().getProjectId());
                ((Callback) resultHandler).onResult(result);
            }
        } catch(final Exception debug){
            Logger.logCrash(new LoggedException("J42FD0051E:", debug));
            final Result<String> result = new Result<String>(false, debug.getMessage());
            ((Callback) resultHandler).onResult(result);
        }
    }

    /**
     * This method asks Crashlytics whether unsent reports exist and passes the answer to the handler.
     *
     * @param resultHandler is the results handler.
     */
    public static void checkUnsentCrashReports(final ResultCallback<Void, Result<String>> resultHandler) {
        try {
            final UnsentReportsListener listener = new UnsentReportsListener(resultHandler);
            // The listener forwards the answer to resultHandler.
            FirebaseCrashlytics.getInstance().checkForUnsentReports().addOnCompleteListener(listener);
        } catch(Exception failure){
            // Crashlytics is not available; the handler gets an unsuccessful result.
            resultHandler.onResult(new Result<String>(false, failure.getMessage()));
        }
    }

    /**
     * Tells whether the tag of the view, or one of its dynamic extra tags, contains the string resource.
     */
    public static boolean viewTagContains(final Context context, final View view, final int tagResId) {
        // The main tag is checked first. The extra tags are checked only if it does not match.
        boolean found = false;
        final NlsStrings nlsStrings = NlsStrings.getInstance();
        final Object tag = view.getTag();
        if(tag instanceof String){
            final String key = nlsStrings.getString(tagResId);
            final String tagText = (String) tag;
            found = tagText.contains(key);
        }
        if (!found) {
            final String key = NlsStrings.getInstance().getString(tagResId);
            final Object extraA = view.getTag(R.string.j42tag_DYNAMIC_EXTRA_KEY_A);
            final Object extraB = view.getTag(R.string.j42tag_DYNAMIC_EXTRA_KEY_B);
            final Object extraC = view.getTag(R.string.j42tag_DYNAMIC_EXTRA_KEY_C);
            // Non-String extras are skipped. The first String extra that contains the key ends the
            // search.
            for (final Object extra : new Object[] { extraA, extraB, extraC }) {
                if (extra instanceof String) {
                    final String extraText = (String) extra;
                    found = extraText.contains(key);
                    if (found) {
                        break;
                    }
                }
            }
        }
        return found;
    }

    public static void logCrashlyticsMessage(final String message) {
        try {
            final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // A missing instance goes to the catch block below and is written to the plain log
            // instead.
            Objects.requireNonNull(crashlytics);
            crashlytics.log(message);
        } catch(Exception except) {
            Logger.logPlain("**********************************");
            Logger.logPlain("** J420016E: Crashlytics error. **" + except.getMessage());
            Logger.logPlain("** J420016E:               Message:" + message);
            Logger.logPlain("**********************************");
        }
    }

    public static void logSelectItem(final Context context, final String itemName) {
        // This logs the standard "select_item" event with the text as its item name.
        AnalyticsUtils.logFirebaseEvent(context, "select_item", FirebaseAnalytics.Param.ITEM_NAME, itemName);
    }

    public static void logFirebaseEvent(final Context context, final String eventName, final String paramName, final String value) {
        final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        final Bundle bundle = new Bundle();
        bundle.putString(paramName, value);
        analytics.logEvent(eventName, bundle);
    }

    public static void recordException(final Throwable throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
            Logger.logPlain("J42FC0092E: CrashLytics exception has been logged.");
            // The stack trace is printed only after the record call succeeds. On failure, only the
            // message lines below are logged.
            throwable.printStackTrace();
        } catch (Exception except) {
            Logger.logPlain("**********************************");
            Logger.logPlain("** J420038E: Crashlytics error. **" + except.getMessage());
            Logger.logPlain("** J420038E:               Message:" + throwable.getMessage());
            Logger.logPlain("**********************************");
        }
    }

    public static void submitAnalyticsEvents(Context context, final AppScope appScope, final String domainName, final String groupName, final String versionName, final Map<String, Long> initialCounters, final Map<String, Map<String, Long>> initialUserCounters, final ResultCallback<Void, Result<String>> resultHandler) {
        // The app is initialized before the fetch so that the listener receives the same instance.
        final FirebaseApp firebaseApp = FirebaseSetupHelper.initFirebaseApp(context, appScope);
        ConfigFetcher.fetch(context, appScope, false, new ConfigFetchListener(firebaseApp, appScope, domainName, groupName, versionName, context, initialCounters, initialUserCounters, resultHandler));
    }
}
