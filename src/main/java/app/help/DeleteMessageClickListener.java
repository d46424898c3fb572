/*
 * Click handler that closes the message dialog, then records the developer message with messageId
 * as deleted through the host helper's appData.
 */
package app.help;

import android.view.View;

public class DeleteMessageClickListener implements View.OnClickListener {
    public final DialogArgs dialogArgs;
    public final Long messageId;

    public DeleteMessageClickListener(DialogArgs dialogArgs, Long messageId ){
        this.dialogArgs = dialogArgs;
        this.messageId = messageId;
    }

    @Override
    public void onClick(View view) {
        dialogArgs.dialog.dismiss();
        dialogArgs.host.helper.appData._setDeveloperMessageDeleted(messageId);
    }
}
