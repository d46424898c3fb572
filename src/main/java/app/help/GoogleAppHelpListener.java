/*
 * Handles the answer to a help dialog that offers to open the settings details screen of another
 * installed package, the one fixed in googleApp. Each button press is recorded as a tracking
 * event. The positive button also builds an application-details settings intent for that package
 * and passes it to a chooser, showing a missing-handler dialog if the chooser call returns false.
 * The dialog is dismissed afterwards in all cases.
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

public class GoogleAppHelpListener extends DialogCallback {
    public final HelpActivity activity;
    public final HintPresenter hintPresenter;

    public GoogleAppHelpListener(HelpActivity activity, HintPresenter hintPresenter) {
        this.activity = activity;
        this.hintPresenter = hintPresenter;
    }

    @Override
    public void onResult(GlobalDialog dialogRef, DialogInterface dialog, DialogAction action) {
        switch (action) {
            case NOW_POSITIVE:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_GOOGLE_NOW");
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final String googleApp = "com.google.android.googlequicksearchbox";
                // Uri.fromParts builds a package: URI whose scheme-specific part is the package
                // name, which the details-settings action uses to choose the app to show.
                Uri uri = Uri.fromParts("package", googleApp, null);
                intent.setData(uri);
                boolean result = AnalyticsUtils.startChooser(activity, intent, "Select", null);
                if (!result) {
                    activity.helper.showMissingHandlerDialog(activity, "J42MO1102D: GoogleApp", hintPresenter);
                }
                break;
            case LATER_NEGATIVE:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_GOOGLE_LATER");
                break;
            case NEVER_NEUTRAL:
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_GOOGLE_NEVER");
                break;
        }
        dialogRef.dismiss();
    }
}
