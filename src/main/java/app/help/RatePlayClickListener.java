/*
 * Click handler for a developer message's store button. It closes the dialog and marks the message
 * viewed. It then opens a store page for the app at index in the batch's appStoreIds through a
 * chooser, and shows the missing-handler dialog if nothing can open it.
 */
package app.help;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.tracking.helper.AnalyticsUtils;
import app.util.text.StringUtils;

public class RatePlayClickListener implements View.OnClickListener {
    public final boolean isRating;
    public final DialogArgs dialogArgs;
    public final Long messageId;
    public final int index;
    public final boolean isTesting;

    public RatePlayClickListener(DialogArgs dialogArgs, Long messageId, boolean isRating, int index, boolean isTesting) {
        this.dialogArgs = dialogArgs;
        this.messageId = messageId;
        this.isRating = isRating;
        this.index = index;
        this.isTesting = isTesting;
    }

    @Override
    public void onClick(View view) {
        dialogArgs.dialog.dismiss();
        dialogArgs.host.helper.appData._setDeveloperMessageViewed(messageId);

        // isTesting overrides the rating URL, so isRating false and isTesting true still opens the
        // testing page. With both false, url stays null and nothing is launched after marking the
        // message viewed.
        String url = isRating ? StringUtils.newBuilderFrom("https://play.google.com/store/apps/details?id=").append(dialogArgs.item.appStoreIds[index]).toString() : null;
        if (isTesting) {
            url = StringUtils.newBuilderFrom("https://play.google.com/apps/testing/").append(dialogArgs.item.appStoreIds[index]).toString();
        }
        if (url != null) {
            final boolean done = AnalyticsUtils.startChooser(dialogArgs.activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null, null);
            if (!done) {
                dialogArgs.host.helper.showMissingHandlerDialog(dialogArgs.activity, "J42MA1930D: Rating", null);
            }
        }
    }
}
