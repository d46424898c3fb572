/*
 * Bundles what a message dialog's click listeners need: the batch whose appStoreIds they index,
 * the dialog to dismiss, the activity that launches intents, and the HelpActivity holding message
 * state.
 */
package app.help;

import android.app.Activity;

import app.dialog.MessageLoadContext;
import app.dialog.ViewFactory;
import app.dialog.GlobalDialog;

public class DialogArgs implements ViewFactory.ItemSource {
    public final MessageLoadContext.MessageBatch item;
    public final GlobalDialog dialog;
    public final Activity activity;
    public final HelpActivity host;

    public DialogArgs(HelpActivity host, MessageLoadContext.MessageBatch item, GlobalDialog dialog, Activity activity) {
        this.host = host;
        this.item = item;
        this.dialog = dialog;
        this.activity = activity;
    }
}
