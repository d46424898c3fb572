/*
 * Exercises the analytics and Remote Config helpers against a running ActivityDialPad: click
 * counting, view collection, a scheduled fade, crash logging through Logger, and key lookup with
 * defaults and suffixes. Counters are read from the activity's helper.appData. Remote Config
 * values are changed through the shared FirebaseRemoteConfig instance and put back at the end.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.symevex.android42.activity.J42Data_Application.RemoteConfigDefault;
import com.symevex.auditoryexamples.R;
import com.symevex.auditoryexamples.main.ActivityDialPad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.async.Result;
import app.common.AppException;
import app.dialog.DataCounter;
import app.logging.Logger;
import app.tracking.helper.AnalyticsUtils;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /** A tracked click, the dial pad's clear, is counted as a user event and handed to analytics. */
    @Test
    public void aTrackedClickIsCounted() {
        ActivityDialPad pad = Robolectric.buildActivity(ActivityDialPad.class).setup().get();
        // The map is fetched before the clicks and read after them, so the test relies on it being
        // the live map that tracking updates.
        Map<String, Long> counters = pad.helper.appData.getJ42MetaDataCounters();
        // The user-event count may already be non-zero after setup, so the check is relative: the
        // two clicks must add exactly 2.
        long users = pad.helper.appData.getJ42CommonDataCounters().getOrDefault(DataCounter.EVENT_USER, 0L);
        pad.findViewById(R.id.app_button_clear).performClick();
        pad.findViewById(R.id.app_button_clear).performClick();
        assertEquals(2L, (long) counters.get("CLK_DPAD_CLEAR"));
        assertEquals(users + 2, (long) pad.helper.appData.getJ42CommonDataCounters().get(DataCounter.EVENT_USER));
    }

    /** Collecting one type gives the views of that type, each once, header views included. */
    @Test
    public void collectedViewsAreOfTheTypeAskedFor() {
        ActivityDialPad pad = Robolectric.buildActivity(ActivityDialPad.class).setup().get();
        LinearLayout root = new LinearLayout(pad);
        LinearLayout inner = new LinearLayout(pad);
        root.addView(new TextView(pad));
        root.addView(inner);
        List<LinearLayout> layouts = new ArrayList<>();
        // The root itself matches and the TextView is skipped, so the result is exactly root then
        // inner, in traversal order, each once.
        AnalyticsUtils.collectViews(pad, layouts, LinearLayout.class, root);
        assertEquals(List.of(root, inner), layouts);

        NavigationView navigation = new NavigationView(pad);
        TextView header = new TextView(pad);
        // A header is held inside NavigationView's own menu view rather than among its plain
        // children, so finding it shows that the search reaches headers.
        navigation.addHeaderView(header);
        List<View> views = new ArrayList<>();
        AnalyticsUtils.collectViews(pad, views, View.class, navigation);
        assertTrue(views.contains(header));
    }

    /** A scheduled fade runs the caller's end action once the view has faded out. */
    @Test
    public void scheduledFadeRunsTheEndAction() throws InterruptedException {
        ActivityDialPad pad = Robolectric.buildActivity(ActivityDialPad.class).setup().get();
        View view = pad.findViewById(R.id.app_button_clear);
        boolean[] done = {false};
        AnalyticsUtils.scheduleViewCheck(pad, 0L, 10L, view, () -> done[0] = true);
        // Each round sleeps 10 ms of real time and advances the main looper's clock by 50 ms, for
        // up to 100 rounds, so the fade can finish whichever clock it waits on.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done[0]);
        assertEquals(View.GONE, view.getVisibility());
    }

    /** Logger.logCrash records the exception with Crashlytics, which then has a report to send. */
    @Test
    public void logCrashRecordsTheException() {
        Result<?>[] answer = new Result<?>[1];
        Logger.logCrash(new AppException("J42TS0001E: test crash"));
        // The callback stores the Result the check delivers; returning null satisfies the
        // callback's return type.
        AnalyticsUtils.checkUnsentCrashReports(result -> { answer[0] = result; return null; });
        // Idling runs the posted work that delivers the result, so answer[0] is set before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[0].success);
        assertEquals("true", answer[0].value);
    }

    /** Each key answers its default until Remote Config holds a value; a suffixed key falls back to its base. */
    @Test
    public void remoteConfigAnswersDefaultsThenSetValues() {
        assertEquals("support@company.example", RemoteConfigManager.getString(RemoteConfigDefault.EMAIL_TO_FEATURE, null));
        // No MESSAGES_77 value exists, so the suffixed lookup falls back to the MESSAGES default,
        // which is empty.
        assertEquals("", RemoteConfigManager.getString(RemoteConfigDefault.MESSAGES, "_77"));
        assertEquals(0L, RemoteConfigManager.getLong(RemoteConfigDefault.CURRENT_VERSION));
        Map<String, Object> values = new HashMap<>();
        values.put("CURRENT_VERSION", "51");
        values.put("HELP_TEXT_77", "seventy-seven");
        // The values are read back on the next line, so the test depends on the new defaults
        // taking effect at once; "51" is a string, yet getLong must return 51L.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
        assertEquals(51L, RemoteConfigManager.getLong(RemoteConfigDefault.CURRENT_VERSION));
        // HELP_TEXT with the suffix "_77" reads HELP_TEXT_77, set above, instead of falling back
        // to its base key.
        assertEquals("seventy-seven", RemoteConfigManager.getString(RemoteConfigDefault.HELP_TEXT, "_77"));
        // CURRENT_VERSION goes back to "0", the value the first assertion expects; HELP_TEXT_77
        // stays in the map and is set again with it.
        values.put("CURRENT_VERSION", "0");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }
}
