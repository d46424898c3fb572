/*
 * Drives ActivityMain's entry buttons and options menu: opening the two feature screens, the
 * feedback mail flow, palette stepping, hint reset, the Help items' confirm dialogs and developer
 * messages from Remote Config. Menu items are reached through main.menuOptions and fired with
 * onOptionsItemSelected. Each selection first shows a confirm dialog, read with
 * ShadowDialog.getLatestDialog after idling the main looper. Its positive button starts a chooser
 * whose EXTRA_INTENT holds the real request, which resolves only when a test registers a handler
 * with the shadow package manager.
 */
package com.symevex.auditoryexamples.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.device.info.ThemeColorizer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.symevex.auditoryexamples.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    /** Each entry opens its screen, and both screens name ActivityMain as the parent Up returns to. */
    @Test
    public void entriesOpenTheToneGeneratorAndTheDialPad() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.app_button_tone_generator).performClick();
        // getNextStartedActivity removes the intent it returns, so the second read sees only the
        // dial pad's intent.
        assertEquals(ActivityToneGenerator.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.app_button_dial_pad).performClick();
        assertEquals(ActivityDialPad.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        for (Class<?> screen : new Class<?>[] {ActivityToneGenerator.class, ActivityDialPad.class}) {
            // The parent is read from each screen's manifest entry without launching it, which is
            // what Up returns to.
            ActivityInfo info = main.getPackageManager().getActivityInfo(new ComponentName(main, screen), 0);
            assertEquals(ActivityMain.class.getName(), info.parentActivityName);
        }
    }

    /** Feedback asks first; "do it now" sends the mail intent to a mail app, or shows the missing-handler dialog. */
    @Test
    public void feedbackConfirmsThenSendsMail() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The confirm dialog is shown through posted work, so the looper is idled before the
        // latest dialog is read.
        main.onOptionsItemSelected(main.menuOptions.feedbackItem.menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No mail app is installed: the missing-handler dialog shows.
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no activity for the mail intent, a second dialog must take the confirm dialog's
        // place; its positive button closes it before the handler is added.
        assertTrue(missing != confirm && missing.isShowing());
        missing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // An exported activity with a SENDTO filter for the mailto scheme in the default category
        // gives the mail intent somewhere to resolve.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ActivityInfo compose = new ActivityInfo();
        compose.packageName = mailApp.getPackageName();
        compose.name = mailApp.getClassName();
        compose.exported = true;
        shadowOf(main.getPackageManager()).addOrUpdateActivity(compose);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        // The same path now ends in a chooser. Its EXTRA_INTENT is the SENDTO intent, whose first
        // recipient must equal the feature address default and whose subject must be set.
        main.onOptionsItemSelected(main.menuOptions.feedbackItem.menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("support@company.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertNotNull(sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Alternates 20 ms of real sleep with running posted main-looper work, up to 100 rounds (about
     * 2 s), until done is true; it ends quietly on timeout, so callers still assert afterwards.
     */
    static void waitForMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Colour shows its hint once, then steps the palette and saves it; a long press steps back. */
    @Test
    public void colourStepsThePaletteAndALongPressStepsBack() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // paletteIndex is static and may hold another test's value, so the starting index and
        // colour are recorded rather than assumed.
        int before = ThemeColorizer.paletteIndex;
        int primary = ThemeColorizer.getPrimaryColor(main);
        main.onOptionsItemSelected(main.menuOptions.colorItem.menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the one-time hint dialog lets the palette step go ahead.
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The step wraps: if before is the last index, next is 0; for example 7 becomes 0 when
        // paletteSize is 8.
        int next = (before + 1) % ThemeColorizer.paletteSize;
        waitForMain(() -> ThemeColorizer.paletteIndex == next);
        assertEquals(next, ThemeColorizer.paletteIndex);
        // The new index must be saved in app data as well as live in ThemeColorizer, and the
        // primary colour must change with it.
        assertEquals(next, main.helper.appData.getColorIndex(main));
        assertNotEquals(primary, ThemeColorizer.getPrimaryColor(main));

        // With colorItem.showing set to true, the next selection must step the index back to
        // before rather than forward.
        main.menuOptions.colorItem.showing = true;
        main.onOptionsItemSelected(main.menuOptions.colorItem.menuItem);
        waitForMain(() -> ThemeColorizer.paletteIndex == before);
        assertEquals(before, ThemeColorizer.paletteIndex);
    }

    /** Reset hints shows its toast; "not now" and a tap outside close a Help item's dialog without an intent. */
    @Test
    public void resetHintsAndTheNotNowAnswer() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.onOptionsItemSelected(main.menuOptions.resetHintsItem.menuItem);
        // The toast text is read straight after the call, so it must be shown synchronously.
        assertEquals("Hints are enabled", ShadowToast.getTextOfLatestToast());

        // Runs twice on the sound item, once closing with the negative button and once cancelling
        // as a tap outside; both must close the dialog and start nothing.
        for (boolean outside : new boolean[] {false, true}) {
            main.onOptionsItemSelected(main.menuOptions.soundItem.menuItem);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            if (outside) {
                confirm.cancel();
            } else {
                confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(confirm.isShowing());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /** With a developer message in remote config, the item shows and its dialog lists the message. */
    @Test
    public void developerMessagesFromRemoteConfig() {
        java.util.Map<String, Object> values = new java.util.HashMap<>();
        // JSON with a root array of one APPSTORE message with id 7 and version 1; its all field is
        // itself JSON text, escaped once more, holding the title and text shown in the row.
        values.put("MESSAGES_50", "{\"root\":[{\"msgType\":\"APPSTORE\",\"msgId\":7,\"msgVer\":1,"
            + "\"appStoreId\":\"org.example.app\",\"all\":\"{\\\"title\\\":\\\"New app\\\",\\\"text\\\":\\\"Try it\\\"}\"}]}");
        // The value is set before the activity is built, so the menu sees it while being created
        // and shows the item.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertTrue(main.menuOptions.devMessagesItem.menuItem.isVisible());

        main.onOptionsItemSelected(main.menuOptions.devMessagesItem.menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.app_recycler_dev_msg);
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // by hand before its first child is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("New app", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Try it", ((TextView) row.getChildAt(1)).getText().toString());
        // Delete closes the list and marks the message as no longer new.
        long key = (50L << 32) | (7L << 16) | 1L;
        // The key packs the suffix 50 into bits 32 and up, the message id 7 into bits 16 to 31 and
        // version 1 into bits 0 to 15: 50·2^32 + 7·65536 + 1 = 214748823553.
        assertTrue(main.helper.appData._isDeveloperMessageNew(key));
        ((ViewGroup) row.getChildAt(2)).getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.helper.appData._isDeveloperMessageNew(key));
        // MESSAGES_50 is emptied again in the shared Remote Config instance so later tests start
        // without the message.
        values.put("MESSAGES_50", "");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    /** App settings, sound settings, rating and the developer's apps each confirm, then hand their intent on. */
    @Test
    public void helpItemsFireTheirIntents() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // One exported activity receives all three filters, so every Help item's intent resolves
        // to it.
        ComponentName handler = new ComponentName("org.example.handler", "org.example.handler.Main");
        ActivityInfo info = new ActivityInfo();
        info.packageName = handler.getPackageName();
        info.name = handler.getClassName();
        info.exported = true;
        shadowOf(main.getPackageManager()).addOrUpdateActivity(info);
        IntentFilter details = new IntentFilter(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.addDataScheme("package");
        IntentFilter sound = new IntentFilter(android.provider.Settings.ACTION_SOUND_SETTINGS);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        for (IntentFilter filter : new IntentFilter[] {details, sound, web}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(main.getPackageManager()).addIntentFilterForActivity(handler, filter);
        }
        // Each row holds the menu's presenter, the action its intent must carry and the expected
        // data string; the sound settings intent carries no data, so its expected value is null.
        Object[][] items = {
            {main.menuOptions.appSettingsItem, android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.symevex.auditoryexamples"},
            {main.menuOptions.soundItem, android.provider.Settings.ACTION_SOUND_SETTINGS, null},
            {main.menuOptions.ratingItem, Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.symevex.auditoryexamples"},
            {main.menuOptions.developerAppsItem, Intent.ACTION_VIEW, "https://play.google.com/store/apps/developer?id=Sample+Apps"},
        };
        for (Object[] item : items) {
            main.onOptionsItemSelected(((app.hint.HintPresenter) item[0]).menuItem);
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The started activity is the chooser, and the real request is read from its
            // EXTRA_INTENT.
            Intent sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(item[1], sent.getAction());
            assertEquals(item[2], sent.getDataString());
        }
    }
}
