/*
 * Closes an overlay popup activity. run() moves onto the popup's UI thread and there hands a
 * runnable to runImmediately. That runnable finishes the popup, clears the static popupListener
 * and sets a fade-in/fly-out transition.
 */
package app.ui.popup;

import android.app.Activity;
import android.os.Build;

import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.auditoryexamples.R;

/**
 * Task that finishes the popup activity on the UI thread.
 */
public class PopupDismissTask implements Runnable {

    public final J42Activity_OverlayPopup popup;
    public final Activity activity;

    /**
     * Constructor
     * @param popup The popup to be dismissed.
     * @param activity The activity to dismiss the popup for.
     */
    public PopupDismissTask(final J42Activity_OverlayPopup popup, final Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void run() {
        popup.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Runnable popupRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // finishAfterTransition exists from API 21 and plays any return transition
                        // first; older versions just finish.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            popup.finishAfterTransition();
                        } else {
                            popup.finish();
                        }
                        J42Activity_OverlayPopup.popupListener = null;
                        // Set right after finishing, so that this exit uses these animations.
                        popup.overridePendingTransition(R.anim.j42anim_fade_in, R.anim.j42anim_fly_out);
                    }
                };
                popup.runImmediately(popupRunnable);
            }
        } );
    }

}
