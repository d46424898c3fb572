/*
 * Final step of the new-message spin. It marks the first hint with a count, recolors the second
 * hint's title, and shows a centered long toast built from a localized string.
 */
package app.dialog;

import android.view.Gravity;
import android.widget.Toast;

import com.symevex.auditoryexamples.R;

import app.device.info.ToastHelper;

public class NewMessageNotifier implements Runnable {

    public final DeveloperMessageLoader.MessageCallback holder;

    public NewMessageNotifier(DeveloperMessageLoader.MessageCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run () {
        // The count is fixed at 1 rather than taken from the batch.
        int newCount = 1;
        holder.firstHint.showMessage (newCount + "", true);
        holder.secondHint.setTitleColor(0xffff0000);
        String text =
                holder.loader.owner.settings.getString (R.string.app_text_new_message_received,
                        newCount + "");
        ToastHelper.showHintToast (holder.loader.activity,
                Gravity.CENTER, Toast.LENGTH_LONG, "", text);
    }
}
