/*
 * Handles the three-button result of a help dialog about the developer's other apps. Each
 * recognised button records its own tracker event. Only the positive button opens the developer's
 * store page through a chooser, and if that fails it shows the missing-handler dialog with the
 * given HintPresenter. The owner dialog is dismissed afterwards.
 */
package app.help;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.dialog.GlobalDialog;
import app.hint.HintPresenter;
import app.tracking.helper.AnalyticsUtils;

public class DeveloperHelpListener extends GlobalDialog.DialogCallback {
    public final HelpActivity activity;
    public final HintPresenter callback;

    public DeveloperHelpListener(HelpActivity activity, String developerUrl, HintPresenter callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(GlobalDialog owner, DialogInterface dialog, DialogAction which) {
        switch (which) {
            case NOW_POSITIVE : {
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_J42MOBILE_NOW");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps"));
                // A false result is treated as no app being able to open the page.
                final boolean done = AnalyticsUtils.startChooser(activity, intent, null, null);
                if (!done) {
                    activity.helper.showMissingHandlerDialog(activity, "J42MO0394D: Sample Apps", callback);
                }
                break;
            }
            case LATER_NEGATIVE : {
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_J42MOBILE_LATER");
                break;
            }
            case NEVER_NEUTRAL : {
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_J42MOBILE_NEVER");
                break;
            }
        }
        // Runs after the switch for every action, including values with no case, so the dialog
        // closes whichever button was pressed.
        owner.dismiss();
    }
}
