/*
 * A Toolbar created with no attribute set that stores the given activity and sets a message icon,
 * loaded from that activity's resources, as its navigation icon.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.auditoryexamples.R;

/** Toolbar to be instantiated. */
public class PopupToolbar extends Toolbar {

    public final Activity activity;

    public PopupToolbar(J42Activity_OverlayPopup.PopupListener listener, Context context, Activity activity) {
        super(context, null);
        this.activity = activity;
        setNavigationIcon(activity.getResources().getDrawable(R.drawable.ic_message_black_24dp));
    }
}
