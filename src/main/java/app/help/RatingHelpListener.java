/*
 * Handles the answer to a help dialog that asks the user to rate the app, with the rating page
 * given as a URL at construction. The positive button records a tracking event and opens ratingUrl
 * through an ACTION_VIEW intent passed to an untitled chooser, falling back to a missing-handler
 * dialog when that returns false. The other two buttons only record their events, and the owner
 * dialog is dismissed afterwards.
 */
package app.help;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.dialog.GlobalDialog;
import app.hint.HintPresenter;
import app.tracking.helper.AnalyticsUtils;

public class RatingHelpListener extends GlobalDialog.DialogCallback {
    public final String ratingUrl;
    public final HelpActivity activity;
    public final HintPresenter callback;

    public RatingHelpListener(HelpActivity activity, String ratingUrl, HintPresenter callback) {
        this.activity = activity;
        this.ratingUrl = ratingUrl;
        this.callback = callback;
    }

    @Override
    public void onResult(GlobalDialog owner, DialogInterface dialog, DialogAction which) {
        switch (which) {
            case NOW_POSITIVE : {
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_RATING_NOW");
                // ratingUrl is parsed exactly as the caller supplied it, so that text becomes the
                // intent data unchanged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ratingUrl));
                final boolean done = AnalyticsUtils.startChooser(activity, intent, null, null);
                if (!done) {
                    activity.helper.showMissingHandlerDialog(activity, "J42MO0330D: Rating", callback);
                }
                break;
            }
            case LATER_NEGATIVE : {
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_RATING_LATER");
                break;
            }
            case NEVER_NEUTRAL : {
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_RATING_NEVER");
                break;
            }
        }
        owner.dismiss();
    }
}
