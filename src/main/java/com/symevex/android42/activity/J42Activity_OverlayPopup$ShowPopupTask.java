package com.symevex.android42.activity;

import android.app.Activity;

/**
 * Asks the listener, read at run time, to show the overlay. It does nothing if the listener was
 * cleared during the delay.
 */
public class J42Activity_OverlayPopup$ShowPopupTask implements Runnable {
    public final J42Activity_OverlayPopup popup;
    public final Activity activity;

    public J42Activity_OverlayPopup$ShowPopupTask(J42Activity_OverlayPopup popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void run() {
        J42Activity_OverlayPopup.PopupListener listener = J42Activity_OverlayPopup.popupListener;
        if (listener != null) {
            // The listener receives the follow-up task as its callback.
            listener.setOverlayVisible(true, new J42Activity_OverlayPopup$PopupDelayTask(this));
        }

    }
}
