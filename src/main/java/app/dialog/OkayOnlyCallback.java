/*
 * Offers one Okay button that reports NOW_POSITIVE to next, and clears the other two buttons. With
 * locked set, it disables cancelling on the builder and again on the live dialog in onShown.
 * Build, show and result events are all forwarded to next after its own changes.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.dialog.GlobalDialog.DialogCallback;

import com.symevex.auditoryexamples.R;

public class OkayOnlyCallback extends GlobalDialog.DialogCallback
{
    public final boolean locked;
    public final DialogCallback next;
    public final GlobalDialog owner;

    public OkayOnlyCallback(GlobalDialog dialog, DialogCallback next, boolean locked)
    {
        this.owner = dialog;
        this.next = next;
        this.locked = locked;
    }

    @Override
    public void onShown(AlertDialog dialog)
    {
        if (this.locked)
        {
            // Applied again after show(), because showDialog turns cancel-on-touch-outside back on
            // at that point.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }


        if (next != null)
        {
            next.onShown(dialog);
        }
    }
    @Override
    public void onBuild(GlobalDialog dialog, AlertDialog.Builder builder)
    {
        builder.setPositiveButton(owner.strings.getString(R.string.app_text_okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // next later also receives DISMISSED through onResult from GlobalDialog's dismiss
                // listener.
                if (next != null)
                next.onResult(owner, dialog, DialogAction.NOW_POSITIVE);
            }
        });
        builder.setNegativeButton(null,null);
        builder.setNeutralButton(null,null);

        if (this.locked)
            builder.setCancelable(false);

        // next builds last, so it can still add or replace buttons.
        if (next != null)
            next.onBuild(dialog, builder);

    }

    @Override
    public void onResult(GlobalDialog owner, DialogInterface dialog, DialogAction action)
    {
        // Without next, results are dropped and the dialog is not closed here.
        if (next != null)
        {
            next.onResult(owner, dialog, action);
        }
    }
}
