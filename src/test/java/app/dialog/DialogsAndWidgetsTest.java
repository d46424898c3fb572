package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import com.symevex.android42.types.android.J42Button_LED;
import com.symevex.auditoryexamples.R;
import com.symevex.auditoryexamples.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndWidgetsTest {
    /** An LED button takes its colours and switches from the layout attributes, by their index. */
    @Test
    public void ledButtonReadsItsAttributes() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ledA_inactiveColor, "#FF112233")
            .addAttribute(R.attr.ledB_activeColor, "#FF00FF00")
            .addAttribute(R.attr.ledC_showRing, "false")
            .addAttribute(R.attr.ledH_glowSize, "0.75")
            .addAttribute(R.attr.ledM_ringScale, "0.4")
            .addAttribute(android.R.attr.text, "7")
            .build();
        J42Button_LED led = new J42Button_LED(main, attrs);
        assertEquals(0xFF112233, led.ledState.inactiveColor);
        assertEquals(0xFF00FF00, led.ledState.activeColor);
        assertFalse(led.ledState.showRing);
        assertEquals(0.75f, led.ledState.glowSize, 0.0001f);
        assertEquals(0.4f, led.ledState.ringScale, 0.0001f);
        assertEquals("7", led.getText().toString());
    }

    /** A prompt's buttons report now, later and never; a tap outside cancels, reported as later. */
    @Test
    public void promptReportsTheButtonOrTheCancel() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        List<GlobalDialog.DialogCallback.DialogAction> actions = new ArrayList<>();
        GlobalDialog.DialogCallback record = new GlobalDialog.DialogCallback() {
            @Override
            public void onResult(GlobalDialog dialog, DialogInterface alertDialog, DialogAction action) {
                // Closing the dialog is reported too, as DISMISSED, after the choice.
                if (action != DialogAction.DISMISSED) {
                    actions.add(action);
                }
                dialog.dismiss();
            }
        };
        GlobalDialog prompt = new GlobalDialog();
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int button : buttons) {
            GlobalDialog.DialogCallback.DialogAction offer = button == AlertDialog.BUTTON_NEUTRAL
                ? GlobalDialog.DialogCallback.DialogAction.ENABLE_NOW_LATER_NEVER : GlobalDialog.DialogCallback.DialogAction.ENABLE_NOW_LATER;
            prompt.showWithMessage(main, "TEST", offer, "Title", "Body", record);
            AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            shown.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        prompt.showWithMessage(main, "TEST", GlobalDialog.DialogCallback.DialogAction.ENABLE_NOW_LATER, "Title", "Body", record);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(GlobalDialog.DialogCallback.DialogAction.NOW_POSITIVE, GlobalDialog.DialogCallback.DialogAction.LATER_NEGATIVE,
            GlobalDialog.DialogCallback.DialogAction.NEVER_NEUTRAL, GlobalDialog.DialogCallback.DialogAction.LATER_NEGATIVE), actions);
    }
}
