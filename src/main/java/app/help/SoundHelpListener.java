/*
 * Handles the answer to a help dialog that offers to open the system sound settings. The positive
 * button records a tracking event and launches ACTION_SOUND_SETTINGS through a chooser titled
 * "Select", showing a missing-handler dialog when the chooser call returns false. The negative and
 * neutral buttons only record their own events, and the dialog is dismissed after any answer.
 */
package app.help;

import android.content.DialogInterface;
import android.content.Intent;

import app.dialog.GlobalDialog;
import app.dialog.GlobalDialog.DialogCallback;
import app.dialog.GlobalDialog.DialogCallback.DialogAction;
import app.tracking.helper.AnalyticsUtils;
import app.hint.HintPresenter;

public class SoundHelpListener extends DialogCallback {
    public final HelpActivity activity;
    public final HintPresenter hintPresenter;

    public SoundHelpListener(HelpActivity activity, HintPresenter hintPresenter) {
        this.activity = activity;
        this.hintPresenter = hintPresenter;
    }

    @Override
    public void onResult(GlobalDialog dialogRef, DialogInterface dialog, DialogAction action) {
        switch (action) {
            case NOW_POSITIVE:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_SOUND_NOW");
                // Unlike the app-details listeners, this intent carries no data URI; the action
                // alone names the settings screen to open.
                Intent intent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
                boolean result = AnalyticsUtils.startChooser(activity, intent, "Select", null);
                if (!result) {
                    activity.helper.showMissingHandlerDialog(activity, "J42MO0658D: DevSound", hintPresenter);
                }
                break;
            case LATER_NEGATIVE:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_SOUND_LATER");
                break;
            case NEVER_NEUTRAL:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_SOUND_NEVER");
                break;
        }
        dialogRef.dismiss();
    }
}
