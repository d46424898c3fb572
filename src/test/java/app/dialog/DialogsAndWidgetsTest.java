/*
 * Drives the app's custom widgets, the hint presenter's menu icon and the GlobalDialog prompt
 * inside a Robolectric ActivityMain, checking attribute parsing, redraws, where children are
 * placed, icon scaling and which action each prompt answer reports. Every test builds its own
 * activity with setup(), so the widgets get a real themed context. The icon and dialog checks then
 * read state back from Robolectric shadows. Tests that click dialog buttons idle the main looper
 * so posted callbacks run before the assertions.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.symevex.android42.types.J42TextView;
import com.symevex.android42.types.J42Toolbar;
import com.symevex.android42.types.android.J42Button_LED;
import com.symevex.auditoryexamples.R;
import com.symevex.auditoryexamples.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.hint.HintPresenter;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndWidgetsTest {
    /** An LED button takes its colours, switches and enabled state from the layout attributes, by their index. */
    @Test
    public void ledButtonReadsItsAttributes() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The values are given as the strings a layout would hold, and the widget must parse them
        // itself: "#FF112233" must arrive as the int 0xFF112233, and "0.75" as 0.75f, compared
        // with a small tolerance.
        AttributeSet attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ledA_inactiveColor, "#FF112233")
            .addAttribute(R.attr.ledB_activeColor, "#FF00FF00")
            .addAttribute(R.attr.ledC_showRing, "false")
            .addAttribute(R.attr.ledH_glowSize, "0.75")
            .addAttribute(R.attr.ledM_ringScale, "0.4")
            .addAttribute(android.R.attr.text, "7")
            .addAttribute(android.R.attr.enabled, "false")
            .build();
        J42Button_LED led = new J42Button_LED(main, attrs);
        assertEquals(0xFF112233, led.ledState.inactiveColor);
        assertEquals(0xFF00FF00, led.ledState.activeColor);
        assertFalse(led.ledState.showRing);
        assertEquals(0.75f, led.ledState.glowSize, 0.0001f);
        assertEquals(0.4f, led.ledState.ringScale, 0.0001f);
        // Text and enabled come from the platform's android: attributes rather than the widget's
        // own, and the enabled flag is read into ledState.enabled.
        assertEquals("7", led.getText().toString());
        assertFalse(led.ledState.enabled);
    }

    /** A round text toggle redraws when its checked state changes. */
    @Test
    public void textToggleRedrawsWhenChecked() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        J42TextView toggle = new J42TextView(main, null);
        // Construction may already have invalidated the view, so the flag is cleared first; only
        // an invalidate caused by setChecked can then make the check pass.
        shadowOf(toggle).clearWasInvalidated();
        toggle.setChecked(true);
        assertTrue(shadowOf(toggle).wasInvalidated());
    }

    /** Children added as the layout inflater adds them go into the container, and stay there across a detach. */
    @Test
    public void toolbarKeepsItsChildrenInTheContainer() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        J42Toolbar toolbar = new J42Toolbar(main, null);
        TextView title = new TextView(main);
        // The title is added with LinearLayout params while the toolbar is still detached, the way
        // inflation adds children; the toolbar must move it into its own container rather than
        // keep it as a direct child.
        toolbar.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout parent = new FrameLayout(main);
        main.addContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(toolbar, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        assertSame(toolbar.container, title.getParent());
        // Removing and re-adding the toolbar runs its detach and attach paths. Afterwards the
        // title must still be in the container, and the container must still be the toolbar's
        // direct child, so the move is neither repeated nor undone.
        parent.removeView(toolbar);
        parent.addView(toolbar);
        assertSame(toolbar.container, title.getParent());
        assertSame(toolbar, toolbar.container.getParent());
    }

    /** A bitmap menu icon is scaled to the blank icon's size in pixels. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bitmapMenuIconTakesTheBlankIconsSize() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RoboMenuItem item = new RoboMenuItem();
        // Only the activity and the menu item are passed and the rest stay null, which is enough
        // for setMenuIcon to set the icon on the item.
        HintPresenter presenter = new HintPresenter(main, null, null, item, null, null, null);
        // The 96-pixel source is larger than the target. At xhdpi one dp is 2 px, so the blank
        // icon's 48 px width (24 dp) is the size the bitmap must be scaled down to.
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        presenter.setMenuIcon(main, new BitmapDrawable(main.getResources(), bitmap));
        int blank = main.getResources().getDrawable(R.drawable.ic_blank_black_24dp).getIntrinsicWidth();
        assertEquals(48, blank);
        assertEquals(blank, ((BitmapDrawable) item.getIcon()).getBitmap().getWidth());
    }

    /** A prompt's buttons report now, later and never; a tap outside cancels, reported as later. */
    @Test
    public void promptReportsTheButtonOrTheCancel() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        List<GlobalDialog.DialogCallback.DialogAction> actions = new ArrayList<>();
        // The recorder keeps every action except DISMISSED and dismisses the dialog itself, so
        // each round leaves no prompt open for the next show.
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
        // One GlobalDialog is reused for all four shows, so it must accept a new showWithMessage
        // after each dismissal.
        GlobalDialog prompt = new GlobalDialog();
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int button : buttons) {
            // Only the neutral round offers ENABLE_NOW_LATER_NEVER; the positive and negative
            // rounds use ENABLE_NOW_LATER, which still has both of those buttons.
            GlobalDialog.DialogCallback.DialogAction offer = button == AlertDialog.BUTTON_NEUTRAL
                ? GlobalDialog.DialogCallback.DialogAction.ENABLE_NOW_LATER_NEVER : GlobalDialog.DialogCallback.DialogAction.ENABLE_NOW_LATER;
            prompt.showWithMessage(main, "TEST", offer, "Title", "Body", record);
            AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            // Every offer has now and later; the never offer adds never.
            assertEquals(View.VISIBLE, shown.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
            assertEquals(View.VISIBLE, shown.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            shown.getButton(button).performClick();
            // Idling runs the posted callback, so this round's action is recorded before the next
            // show.
            shadowOf(Looper.getMainLooper()).idle();
        }
        prompt.showWithMessage(main, "TEST", GlobalDialog.DialogCallback.DialogAction.ENABLE_NOW_LATER, "Title", "Body", record);
        // cancel() stands for a tap outside; the expected list shows it is reported as
        // LATER_NEGATIVE, the same as the negative button.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Expected order: positive gives NOW_POSITIVE, negative gives LATER_NEGATIVE, neutral
        // gives NEVER_NEUTRAL, then the cancel gives LATER_NEGATIVE again.
        assertEquals(List.of(GlobalDialog.DialogCallback.DialogAction.NOW_POSITIVE, GlobalDialog.DialogCallback.DialogAction.LATER_NEGATIVE,
            GlobalDialog.DialogCallback.DialogAction.NEVER_NEUTRAL, GlobalDialog.DialogCallback.DialogAction.LATER_NEGATIVE), actions);
    }
}
