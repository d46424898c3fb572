/*
 * Drives ActivityDialPad's keys, its number display and its tone output, with ShadowToneGenerator
 * recording the type of each tone played. Key holders are found by tag in layout order, so a key's
 * index in the returned lists stands for its place on the pad. Clicks update the display and play
 * DTMF tones, the play button replays the number and the save button sounds the prompt.
 */
package com.symevex.auditoryexamples.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.ToneGenerator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.auditoryexamples.R;

import app.device.info.ToneController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityDialPadTest {
    /**
     * Depth-first search that collects each view tagged app_button_holder, in child order, without
     * looking inside a holder once it is found; the label checks below depend on that order.
     */
    static List<ViewGroup> holders(View root, List<ViewGroup> out) {
        if ("app_button_holder".equals(root.getTag())) {
            out.add((ViewGroup) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                holders(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Child 0 of a holder holds the key's character and child 1 its letters or word, as the ABC,
     * OPER and DLY checks show.
     */
    static String label(ViewGroup holder, int child) {
        return ((TextView) holder.getChildAt(child)).getText().toString();
    }

    /** The keypad's labels, and keys that sound DTMF tones and build the number; D appends a pause. */
    @Test
    public void keysSoundTonesAndBuildTheNumber() {
        ActivityDialPad activity = Robolectric.buildActivity(ActivityDialPad.class).setup().get();
        List<ViewGroup> grid = holders(activity.findViewById(R.id.app_dial_pad_3x4), new ArrayList<>());
        List<ViewGroup> column = holders(activity.findViewById(R.id.app_dial_pad_1x4), new ArrayList<>());
        assertEquals(12, grid.size());
        assertEquals("1", label(grid.get(0), 0));
        assertEquals("ABC", label(grid.get(1), 1));
        assertEquals("✱", label(grid.get(9), 0));
        assertEquals("OPER", label(grid.get(10), 1));
        assertEquals("#", label(grid.get(11), 0));
        assertEquals("D", label(column.get(3), 0));
        assertEquals("DLY", label(column.get(3), 1));

        // Clearing first keeps any tones played during setup out of the recorded list.
        ShadowToneGenerator.reset();
        // Index 4 is the 5 key, grid 11 the # key, column 3 the D key and grid 10 the 0 key; each
        // click appends its character, D appending ',', which gives "5#,0".
        grid.get(4).performClick();
        grid.get(11).performClick();
        column.get(3).performClick();
        grid.get(10).performClick();
        TextView display = activity.findViewById(R.id.app_text_number_display);
        assertEquals("5#,0", display.getText().toString());
        List<Integer> played = new ArrayList<>();
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) played.add(tone.type());
        // The # key sounds TONE_DTMF_P, and D sounds TONE_DTMF_D even though it writes ',' into
        // the number.
        assertEquals(List.of(ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_P, ToneGenerator.TONE_DTMF_D, ToneGenerator.TONE_DTMF_0), played);
    }

    /** Back drops the last character and leaves an empty display as it is; clear empties it. */
    @Test
    public void backAndClearEditTheNumber() {
        ActivityDialPad activity = Robolectric.buildActivity(ActivityDialPad.class).setup().get();
        TextView display = activity.findViewById(R.id.app_text_number_display);
        display.setText("12");
        activity.findViewById(R.id.app_button_back).performClick();
        assertEquals("1", display.getText().toString());
        // The first press empties the one-character display; the second must leave the empty text
        // unchanged and not throw.
        activity.findViewById(R.id.app_button_back).performClick();
        activity.findViewById(R.id.app_button_back).performClick();
        assertEquals("", display.getText().toString());
        display.setText("123");
        activity.findViewById(R.id.app_button_clear).performClick();
        assertEquals("", display.getText().toString());
    }

    /** Play replays the number as DTMF tones, pausing at each ','; the side keys sound the prompt. */
    @Test
    public void playReplaysTheNumber() throws InterruptedException {
        ActivityDialPad activity = Robolectric.buildActivity(ActivityDialPad.class).setup().get();
        TextView display = activity.findViewById(R.id.app_text_number_display);
        display.setText("1,9");
        ShadowToneGenerator.reset();
        long start = System.currentTimeMillis();
        activity.findViewById(R.id.app_button_play).performClick();
        // Waits in 25 ms steps, up to 60 of them, for both tones; the ',' between 1 and 9 must
        // hold the second tone back so that at least 400 ms pass after the click.
        for (int i = 0; i < 60 && ShadowToneGenerator.getPlayedTones().size() < 2; i++) Thread.sleep(25);
        assertTrue(System.currentTimeMillis() - start >= 400);
        assertEquals(ToneGenerator.TONE_DTMF_1, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals(ToneGenerator.TONE_DTMF_9, ShadowToneGenerator.getPlayedTones().get(1).type());

        // Reset so that the prompt tone is the first entry read below.
        ShadowToneGenerator.reset();
        // A tone another test started may still be playing; only one plays at a time.
        for (int i = 0; i < 100 && ToneController.playing; i++) Thread.sleep(25);
        activity.findViewById(R.id.app_button_save).performClick();
        assertEquals(ToneGenerator.TONE_PROP_PROMPT, ShadowToneGenerator.getPlayedTones().get(0).type());
    }

    /** The menu holds the Colour bubble and Help with Feedback, and no developer messages. */
    @Test
    public void menuHasColourAndHelpWithFeedback() {
        ActivityDialPad activity = Robolectric.buildActivity(ActivityDialPad.class).setup().get();
        // These fields are filled while the menu is built during setup(); in this state the
        // developer-messages item is not created.
        assertNotNull(activity.menuOptions.colorItem);
        assertNotNull(activity.menuOptions.helpItem);
        assertNotNull(activity.menuOptions.feedbackItem);
        assertNull(activity.menuOptions.devMessagesItem);
    }
}
