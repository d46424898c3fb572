/*
 * Reacts to the update dialog's three buttons, and each one records its own click event through
 * the activity's tracker. The positive button also opens storeUrl through a chooser, and falls
 * back to the missing-handler dialog when startChooser reports false. Every path then dismisses
 * the dialog and notifies onDone. Tracker and app data are reached through activity.helper, so
 * helper and its activity must be set before any button is pressed.
 */
package app.help;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.dialog.GlobalDialog;
import app.dialog.GlobalDialog.DialogCallback;
import app.dialog.GlobalDialog.DialogCallback.DialogAction;
import app.tracking.helper.AnalyticsUtils;
import app.hint.HintPresenter;

/**
 * Handles the app update dialog. The positive button opens storeUrl, and onDone is notified after
 * every button.
 */
public class AppUpdateHelpListener extends DialogCallback {
    public final HelpActivity activity;
    public final String storeUrl;
    public final HintPresenter onFailure;
    public final HintPresenter onDone;

    public AppUpdateHelpListener(HelpActivity activity, String storeUrl,
                                 HintPresenter onFailure, HintPresenter onDone) {
        this.activity = activity;
        this.storeUrl = storeUrl;
        this.onFailure = onFailure;
        this.onDone = onDone;
    }

    @Override
    public void onResult(GlobalDialog dialogRef, DialogInterface dialog, DialogAction action) {
        // A null action throws at the switch, so the dialog is then neither dismissed nor is
        // onDone told.
        switch (action) {
            case NOW_POSITIVE:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_APP_UPDATE_NOW");
                // storeUrl must parse to a URI that some installed app can view.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
                // The chooser title is null here, unlike in the settings helpers.
                boolean result = AnalyticsUtils.startChooser(activity, intent, null, null);
                // Only a false answer from startChooser leads to the fallback dialog; the event
                // has already been recorded either way.
                if (!result) {
                    // onFailure, not onDone, is handed to the fallback dialog.
                    activity.helper.showMissingHandlerDialog(activity, "J42MO0330D: Rating", onFailure);
                }
                break;
            case LATER_NEGATIVE:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_APP_UPDATE_LATER");
                break;
            case NEVER_NEUTRAL:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_APP_UPDATE_NEVER");
                break;
        }
        // Dismissing first means onDone runs with the dialog already closed.
        dialogRef.dismiss();
        // This runs after dismissal for every action, so onDone must not be null.
        onDone.showMessage("", false);
    }
}
