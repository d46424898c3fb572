/*
 * Handles the hint dialog's buttons. Every action is counted as a user event. The NEVER_NEUTRAL
 * action also turns hints off for the application and shows a toast. The dialog is then dismissed
 * and the optional onDismiss callback runs.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.auditoryexamples.R;

public class HintDialogListener extends GlobalDialog.DialogCallback {
    public final HintManager manager;
    public final Activity activity;
    public final J42Data_Application application;
    public final Runnable onDismiss;

    public HintDialogListener (HintManager manager,
                    final Activity activity, J42Data_Application application, Runnable onDismiss) {
        super ();
        this.manager = manager;
        this.activity = activity;
        this.application = application;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onResult(GlobalDialog dialog, DialogInterface source, DialogAction action) {
        // The event name is SHO_HNT_ followed by the action's string form.
        DataCounter.getInstance().recordUserEvent(
            activity, application, "SHO_HNT_" + action
        );

        if (action == DialogAction.NEVER_NEUTRAL) {
            application.stopHints(activity);
            Toast.makeText(
                    activity,
                    manager.settings.getString(R.string.app_text_stop_showing_hints),
                    Toast.LENGTH_LONG
            ).show();
        }
        // Dismissal comes before onDismiss, so that callback finds the dialog already closed. A
        // null onDismiss is allowed.
        dialog.dismiss();
        if (onDismiss != null) {
            onDismiss.run();
        }
    }
}
