/*
 * Reacts to the result of an update check. When the result is true, it compares installedVersion
 * with the current version from remote config. If the installed one is older, it shows a card
 * toast, hides and schedules a check on view, and queues a DismissBannerTask. The same result is
 * then passed on to next, if one was given.
 */
package app.help;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.remoteconfig.RemoteConfigManager;
import app.dialog.NlsStrings;
import app.logging.Logger;
import app.tracking.helper.AnalyticsUtils;
import app.device.info.ThreadUtils;
import app.device.info.ToastHelper;
import app.util.text.StringUtils;
import app.common.ResultCallback;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.types.android.J42TextView;
import com.symevex.auditoryexamples.R;

public class UpdateCheckCallback implements ResultCallback {
    public final int installedVersion;
    public final Drawable banner;
    public final Context context;
    public final int titleId;
    public final TextView view;
    public final ResultCallback next;

    public UpdateCheckCallback(ActivityBase.Helper helper, int installedVersion, Drawable banner, Context context, int titleId, TextView view, ResultCallback next) {
        this.installedVersion = installedVersion;
        this.banner = banner;
        this.context = context;
        this.titleId = titleId;
        this.view = view;
        this.next = next;
    }

    @Override
    public Object onResult(Object result) {
        // result must be a non-null Boolean, because the cast and unboxing throw otherwise, before
        // next is reached.
        if ((Boolean) result) {
            long currentVersion = RemoteConfigManager.getLong(J42Data_Application.RemoteConfigDefault.CURRENT_VERSION);
            Logger.logLine(StringUtils.newBuilderFrom("J42AM1957D: Version actual:")
                    .append(installedVersion).append(" expected:").append(currentVersion).toString());
            // installedVersion widens to long for the comparison. For example, installed 41
            // against remote 42 takes the update branch, while 42 against 42 goes straight to
            // forwarding.
            if (installedVersion < currentVersion) {
                // Without a banner drawable no toast is shown, but the view treatment below still
                // runs.
                if (banner != null) {
                    NlsStrings nlsStrings = NlsStrings.getInstance();
                    ToastHelper.showCardToast(context, Gravity.CENTER, banner,
                            nlsStrings.getString(titleId),
                            nlsStrings.getString(R.string.app_text_update_available),
                            Toast.LENGTH_LONG, Gravity.BOTTOM, -13159112, null);
                }
                // The try keeps a failure in styling or scheduling, such as context not being an
                // Activity, from stopping the call to next.
                try {
                    // A J42TextView is tested first because its manager's style is also changed;
                    // any other non-null TextView only gets the zero alpha and the scheduled
                    // check.
                    if (view instanceof J42TextView) {
                        ((J42TextView) view).getManager().style.showStroke = true;
                        ((J42TextView) view).getManager().style.fillColor = -53;
                        ((J42TextView) view).setAlpha(0f);
                        AnalyticsUtils.scheduleViewCheckSynced((Activity) context, 10L, 1000L, ((J42TextView) view), null);
                    } else if (view != null) {
                        view.setAlpha(0f);
                        AnalyticsUtils.scheduleViewCheckSynced((Activity) context, 10L, 1000L, view, null);
                    }
                    if (view != null) {
                        // The task is given this callback and runs 5000 ms later, and it is
                        // scheduled only when there is a view.
                        ThreadUtils.scheduleTask(5000L, new DismissBannerTask(this));
                    }
                } catch (Exception exp) {
                    StringUtils.logException("J42MA0284E:", exp);
                }
            }
        }
        // next receives the original result on every path that does not throw, and onResult itself
        // always returns null.
        if (next != null) next.onResult(result);
        return null;
    }
}
