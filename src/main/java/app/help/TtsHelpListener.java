/*
 * Handles the answer to a help dialog that offers to open the system accessibility settings. A
 * positive answer records a tracking event, then starts ACTION_ACCESSIBILITY_SETTINGS through a
 * chooser titled "Select" and shows a missing-handler dialog if that call returns false. Negative
 * and neutral answers only record events, and the dialog is dismissed whatever the answer.
 */
package app.help;

import android.content.DialogInterface;
import android.content.Intent;

import app.dialog.GlobalDialog;
import app.dialog.GlobalDialog.DialogCallback;
import app.dialog.GlobalDialog.DialogCallback.DialogAction;
import app.tracking.helper.AnalyticsUtils;
import app.hint.HintPresenter;

public class TtsHelpListener extends DialogCallback {
    public final HelpActivity activity;
    public final HintPresenter hintPresenter;

    public TtsHelpListener(HelpActivity activity, HintPresenter hintPresenter) {
        this.activity = activity;
        this.hintPresenter = hintPresenter;
    }

    @Override
    public void onResult(GlobalDialog dialogRef, DialogInterface dialog, DialogAction action) {
        switch (action) {
            case NOW_POSITIVE:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_TTS_NOW");
                // The intent carries no data, so the action alone selects the settings screen.
                Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                boolean result = AnalyticsUtils.startChooser(activity, intent, "Select", null);
                if (!result) {
                    activity.helper.showMissingHandlerDialog(activity, "J42MO0658D: DevSound", hintPresenter);
                }
                break;
            case LATER_NEGATIVE:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_TTS_LATER");
                break;
            case NEVER_NEUTRAL:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_TTS_NEVER");
                break;
        }
        // Dismissal sits outside the switch, so it also runs for any action without a case.
        dialogRef.dismiss();
    }
}
