/*
 * Wraps another dialog callback, and can lock the dialog so back press and outside touch don't
 * cancel it. The build and show hooks apply the lock first and then forward to next. When no next
 * callback exists, the owning GlobalDialog closes its own dialog on any result.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.dialog.GlobalDialog.DialogCallback;

public class DismissFallbackCallback extends GlobalDialog.DialogCallback
{
    public final boolean locked;
    public final DialogCallback next;


    /**
     * Only next and locked are kept; the dialog argument is not stored.
     */
    public DismissFallbackCallback(GlobalDialog dialog, DialogCallback next, boolean locked)
    {
        this.next = next;
        this.locked = locked;
    }
    @Override
    public void onShown(AlertDialog alertDialog)
    {
        if (this.locked)
        {
            // showDialog turns cancel-on-touch-outside back on after show(), so the lock is
            // applied again here on the live dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        }
        if (next != null)
        {
            next.onShown(alertDialog);
        }
    }
    @Override
    public void onBuild(GlobalDialog dialog, AlertDialog.Builder builder)
    {
        if (this.locked)
            builder.setCancelable(false);

        if (next != null)
            next.onBuild(dialog, builder);

    }

    @Override
    public void onResult(GlobalDialog owner, DialogInterface dialog, DialogAction action)
    {
        if (next != null)
        {
            next.onResult(owner, dialog, action);
        }
        else
        {
            // With no next callback nothing else would handle the result, so the owner closes the
            // dialog it currently records.
            owner.dismiss();
        }
    }
}
