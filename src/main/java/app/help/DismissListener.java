/*
 * Dialog callback that ignores which button was pressed and always dismisses the dialog given at
 * construction, not the owner passed in.
 */
package app.help;

import android.content.DialogInterface;

import app.dialog.GlobalDialog;

public class DismissListener extends GlobalDialog.DialogCallback {
    public final HelpActivity host;
    public final GlobalDialog dialog;

    public DismissListener(HelpActivity host, GlobalDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onResult(GlobalDialog owner, DialogInterface dialogInterface, DialogAction which) {
        this.dialog.dismiss();
    }
}
