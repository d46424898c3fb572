/*
 * Drives ActivityToneGenerator under Robolectric and checks its tone list against
 * ToneController.toneCodes. The two helpers read the list's adapter items to get a row's tone name
 * and its numeric code. Each item is a map keyed by the decimal string of a column's view id. The
 * tests check the header and the rows, that the sort menu items reorder the rows and that the last
 * choice still holds in a newly built activity. They also check that tapping a code plays its tone
 * and keeps its button locked until the tone ends.
 */
package com.symevex.auditoryexamples.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symevex.auditoryexamples.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.device.info.ToneController;

@RunWith(RobolectricTestRunner.class)
public class ActivityToneGeneratorTest {
    /**
     * Names come back in on-screen row order, so index i here is row i for code().
     */
    static List<String> names(ActivityToneGenerator activity) {
        ListView list = activity.findViewById(R.id.app_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("" + R.id.column_01));
        }
        return names;
    }

    static int code(ActivityToneGenerator activity, int row) {
        ListView list = activity.findViewById(R.id.app_listview);
        return Integer.parseInt((String) ((Map<?, ?>) list.getAdapter().getItem(row)).get("" + R.id.column_02));
    }

    @Test
    public void listsEveryToneUnderItsHeader() {
        ActivityToneGenerator activity = Robolectric.buildActivity(ActivityToneGenerator.class).setup().get();
        assertEquals("ToneGenerator constants", ((TextView) activity.findViewById(R.id.app_list_header_title)).getText().toString());
        List<String> names = names(activity);
        // Equal sizes alone would pass if both were empty; the bound of 90 rules that out.
        assertEquals(ToneController.toneCodes.size(), names.size());
        assertTrue(names.size() > 90);
        assertEquals(android.media.ToneGenerator.TONE_DTMF_0, (int) ToneController.toneCodes.get("DTMF_0"));
        int row = names.indexOf("DTMF_0");
        assertEquals(android.media.ToneGenerator.TONE_DTMF_0, code(activity, row));
    }

    @Test
    public void sortItemsOrderTheListAndTheOrderIsKept() {
        ActivityController<ActivityToneGenerator> controller = Robolectric.buildActivity(ActivityToneGenerator.class).setup();
        ActivityToneGenerator activity = controller.get();
        List<String> az = names(activity);
        // The default order is by name, ascending.
        assertEquals("CDMA_ABBR_ALERT", az.get(0));
        assertEquals("UNKNOWN", az.get(az.size() - 1));

        activity.onOptionsItemSelected(activity.sortZaItem.menuItem);
        // Runs whatever is queued on the main looper, so any work the sort queued there is
        // finished before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UNKNOWN", names(controller.get()).get(0));

        controller.get().onOptionsItemSelected(controller.get().sort90Item.menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        // A new activity built after a full teardown shows that the descending-code choice was
        // stored, not just applied to the old list.
        controller.pause().stop().destroy();
        ActivityToneGenerator reopened = Robolectric.buildActivity(ActivityToneGenerator.class).setup().get();
        // The strict > also assumes that no two rows share a code.
        for (int i = 1; i < names(reopened).size(); i++) {
            assertTrue(code(reopened, i - 1) > code(reopened, i));
        }
    }

    /** A tap on a code plays that tone; the button stays disabled with its spinner up until the tone ends. */
    @Test
    public void tappingACodePlaysItsTone() throws InterruptedException {
        ActivityToneGenerator activity = Robolectric.buildActivity(ActivityToneGenerator.class).setup().get();
        ListView list = activity.findViewById(R.id.app_listview);
        int row = names(activity).indexOf("DTMF_5");
        ViewGroup rowView = (ViewGroup) list.getAdapter().getView(row, null, list);
        Button button = rowView.findViewById(R.id.column_02);
        ProgressBar spinner = null;
        // The spinner is found by scanning the row's direct children, and the last ProgressBar
        // found wins.
        for (int i = 0; i < rowView.getChildCount(); i++) {
            if (rowView.getChildAt(i) instanceof ProgressBar) spinner = (ProgressBar) rowView.getChildAt(i);
        }
        // Drops tones recorded earlier, so get(0) below is the tone this tap plays.
        ShadowToneGenerator.reset();
        // A tone another test started may still be playing; only one plays at a time.
        for (int i = 0; i < 100 && ToneController.playing; i++) Thread.sleep(25);

        // The checks that follow run without idling the looper, so playSound must disable the
        // button and show the spinner before it returns.
        activity.playSound(button);
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(android.media.ToneGenerator.TONE_DTMF_5, ShadowToneGenerator.getPlayedTones().get(0).type());

        // The tone is released on a background timer 1.5 s later; the button comes back on the
        // main thread shortly after.
        Thread.sleep(1000);
        assertFalse(button.isEnabled());
        // Polls for up to 40 × 50 ms = 2 s, idling the main looper each round so that the
        // re-enable posted from the timer can run.
        for (int i = 0; i < 40 && !button.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
