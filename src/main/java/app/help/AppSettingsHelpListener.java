/*
 * Handles the answer to a help dialog that offers to open this app's own details screen in system
 * settings. onResult records a tracking event named for the pressed button. On the positive button
 * it also builds a details-settings intent for this package and hands it to a chooser, showing a
 * missing-handler dialog when that launch reports failure. Every path ends by dismissing the
 * dialog.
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

public class AppSettingsHelpListener extends DialogCallback {
    public final HelpActivity activity;
    public final HintPresenter hintPresenter;

    public AppSettingsHelpListener(HelpActivity activity, HintPresenter hintPresenter) {
        this.activity = activity;
        this.hintPresenter = hintPresenter;
    }

    @Override
    public void onResult(GlobalDialog dialogRef, DialogInterface dialog, DialogAction action) {
        switch (action) {
            case NOW_POSITIVE:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_APP_NOW");
                String packageName = activity.getPackageName();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", packageName, null);
                intent.setData(uri);
                // A false result from startChooser is the only thing that leads to the
                // missing-handler dialog, which also receives hintPresenter.
                boolean result = AnalyticsUtils.startChooser(activity, intent, "Select", null);
                if (!result) {
                    activity.helper.showMissingHandlerDialog(activity, "J42MO0601D: DevApp", hintPresenter);
                }
                break;
            case LATER_NEGATIVE:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_APP_LATER");
                break;
            case NEVER_NEUTRAL:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_APP_NEVER");
                break;
        }
        // This runs after the switch for every action, including any action no case names, so the
        // dialog closes whichever button was pressed.
        dialogRef.dismiss();
    }
}
