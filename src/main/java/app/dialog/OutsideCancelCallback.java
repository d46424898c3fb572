/*
 * Makes a dialog with no buttons that closes on an outside touch, and forwards show and result
 * events to next. Results are sent with the GlobalDialog given at construction, not the one passed
 * in. onBuild does not call next, so the three buttons stay cleared.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.dialog.GlobalDialog.DialogCallback;

public class OutsideCancelCallback extends GlobalDialog.DialogCallback {
    public final GlobalDialog dialog;
    public final DialogCallback next;


    public OutsideCancelCallback(GlobalDialog dialog, DialogCallback next)
    {
        this.dialog = dialog;
        this.next = next;
    }

    @Override
    public void onShown(AlertDialog dialog)
    {
        dialog.setCanceledOnTouchOutside(true);
        if (next != null)
        {
            next.onShown(dialog);
        }
    }
    @Override
    public void onBuild(GlobalDialog dialog, AlertDialog.Builder builder) {
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        // next's onBuild is not called here, so next can't add buttons.
        builder.setNeutralButton(null, null);
    }
    @Override
    public void onResult(GlobalDialog owner, DialogInterface dialogInterface, GlobalDialog.DialogCallback.DialogAction action) {
        if (next != null) {
            // The stored dialog is passed in place of the owner argument.
            next.onResult(this.dialog, dialogInterface, action);
        }
    }
}
