/*
 * Fills an AlertDialog builder with up to three choice buttons and turns each press or cancel into
 * a DialogAction sent to next, with owner as the GlobalDialog. onShown does nothing, so next gets
 * no show event from here. Dismissals reported by GlobalDialog pass through onResult unchanged, so
 * next can receive a button result followed by DISMISSED.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.dialog.GlobalDialog.DialogCallback;

import com.symevex.auditoryexamples.R;

/**
 * Picks which choices to add from action. ENABLE_NOW_LATER adds the first two, and
 * ENABLE_NOW_LATER_NEVER adds all three. Every choice is forwarded to next.
 */
public class HintActionsCallback extends GlobalDialog.DialogCallback
{
    public final DialogAction action;
    public final DialogCallback next;
    /**
     * Passed to next with every result and used to look up the button labels.
     */
    public final GlobalDialog owner;

    public HintActionsCallback(GlobalDialog dialog, DialogCallback next, DialogAction action)
    {
        this.owner = dialog;
        this.next = next;
        this.action = action;
    }
    @Override
    public void onShown(AlertDialog dialog)
    {

    }

    @Override
    public void onBuild(GlobalDialog owner, AlertDialog.Builder builder)
    {
        // A single-button action shows only its own button; for example, LATER_NEGATIVE adds only
        // the negative button.
        if ((this.action == DialogAction.NOW_POSITIVE) || (this.action == DialogAction.ENABLE_NOW_LATER) || (this.action == DialogAction.ENABLE_NOW_LATER_NEVER))
        builder.setPositiveButton(this.owner.strings.getString(R.string.app_text_okay_do_it_now), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (next != null)
                    next.onResult(HintActionsCallback.this.owner, dialog, DialogAction.NOW_POSITIVE);
            }
        });
        if ((this.action == DialogAction.LATER_NEGATIVE) || (this.action == DialogAction.ENABLE_NOW_LATER) || (this.action == DialogAction.ENABLE_NOW_LATER_NEVER))
        builder.setNegativeButton(this.owner.strings.getString(R.string.app_text_dont_do_it_now), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (next != null)
                    next.onResult(HintActionsCallback.this.owner, dialog, DialogAction.LATER_NEGATIVE);
            }
        });
        if ((this.action == DialogAction.NEVER_NEUTRAL) || (this.action == DialogAction.ENABLE_NOW_LATER_NEVER))
        {
            String option;
            DialogInterface.OnClickListener onClickListener =  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (next != null)
                        next.onResult(HintActionsCallback.this.owner, dialog, DialogAction.NEVER_NEUTRAL);
                }
            };
            // The neutral label is a fixed literal and is not looked up through NlsStrings.
            option = "Never\nDo It";
            builder.setNeutralButton(option, onClickListener);



        }
        // Back press or outside touch is reported as LATER_NEGATIVE, so next can't tell a cancel
        // apart from the negative button.
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog)
            {
                if (next != null)
                    next.onResult(HintActionsCallback.this.owner, dialog, DialogAction.LATER_NEGATIVE);
            }
        };
        builder.setOnCancelListener(onCancelListener);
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
