/*
 * Handles the result of the feedback prompt. The positive button records an event and builds a
 * mailto send intent with a localized subject and body and a recipient taken from remote config.
 * It launches this through a chooser, first aimed at the Gmail app if installed, then at any mail
 * app, and shows the missing-handler dialog when both fail. The negative and neutral buttons only
 * record their events, and the owner dialog closes after any result.
 */
package app.help;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.device.info.FullscreenController;
import app.dialog.GlobalDialog;
import app.dialog.NlsStrings;
import app.hint.HintPresenter;
import app.remoteconfig.RemoteConfigManager;
import app.tracking.helper.AnalyticsUtils;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.auditoryexamples.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FeedbackHelpListener extends GlobalDialog.DialogCallback {
    public final String appName, appVersion;
    public final HelpActivity activity;
    public final HintPresenter callback;

    public FeedbackHelpListener(HelpActivity activity, String appName, String appVersion, HintPresenter callback) {
        this.activity = activity;
        this.appName = appName;
        this.appVersion = appVersion;
        this.callback = callback;
    }

    @Override
    public void onResult(GlobalDialog owner, DialogInterface dialog, DialogAction which) {
        switch (which) {
            case NOW_POSITIVE : {
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_FEEDBACK_NOW");

                // The subject resource is formatted with the app name, the version and an empty
                // third argument.
                final String sendSubjectFormat = activity.strings.getString(R.string.app_text_enhancement_request_email_subject, appName, appVersion, "");
                final String sendBodyFormat = activity.strings.getString(R.string.app_text_enhancement_request_email_body);

                final String defaultSendTo = "feedback@company.example";
                // A null or empty remote value falls back to the fixed default recipient.
                String sendTo = RemoteConfigManager.getString(J42Data_Application.RemoteConfigDefault.EMAIL_TO_FEATURE, null);
                if(sendTo == null||sendTo.isEmpty()){
                    sendTo = defaultSendTo;
                }

                Context context = activity;
                NlsStrings strings = NlsStrings.getInstance();
                // These package names are passed as the exclusion list to every chooser call
                // below.
                ArrayList<String> excludedPackages = new ArrayList<>();
                excludedPackages.add("com.android.fallback");
                excludedPackages.add("com.paypal.android");
                excludedPackages.add("com.kmart");
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto: URI resolves only to apps that handle email;
                // the recipient goes in EXTRA_EMAIL.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{sendTo});
                intent.putExtra(Intent.EXTRA_SUBJECT, sendSubjectFormat);
                intent.putExtra(Intent.EXTRA_TEXT, sendBodyFormat);
                FullscreenController.refresh();

                // Prefer the Gmail app when it can handle the mail intent
                String gmailActivity = null;
                // The loop stops at the first resolved activity from the Gmail package and keeps
                // its class name.
                Iterator<ResolveInfo> iterator = context.getPackageManager().queryIntentActivities(intent, 0).iterator();
                while (iterator.hasNext()) {
                    ResolveInfo info = iterator.next();
                    if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                        gmailActivity = info.activityInfo.name;
                        break;
                    }
                }

                boolean done;
                if (gmailActivity != null && !gmailActivity.isEmpty()) {
                    intent.setComponent(new ComponentName("com.google.android.gm", gmailActivity));
                    done = AnalyticsUtils.startChooserForResult(context, intent, strings.getString(R.string.J42HA0421I), 0, excludedPackages);
                    if (!done) {
                        // Clearing the component lets the retry resolve to any mail app instead of
                        // only Gmail.
                        intent.setComponent(null);
                        done = AnalyticsUtils.startChooserForResult(context, intent, strings.getString(R.string.J42HA0421I), 0, excludedPackages);
                    }
                } else {
                    // Without a Gmail match the intent goes straight to the chooser; request code
                    // 0 is used on every path.
                    done = AnalyticsUtils.startChooserForResult(context, intent, strings.getString(R.string.J42HA0421I), 0, excludedPackages);
                }
                if (!done) {
                    activity.helper.showMissingHandlerDialog(activity, "J42MO0530D: Feedback", callback);
                }
                break;
            }
            case LATER_NEGATIVE : {
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_FEEDBACK_LATER");
                break;
            }
            case NEVER_NEUTRAL : {
                activity.helper.activity.tracker.recordUserEvent(activity.helper.activity, activity.helper.appData, "CLK_HELP_FEEDBACK_NEVER");
                break;
            }
        }
        // Dismisses the owner after every action, including values with no case.
        owner.dismiss();
    }
}
