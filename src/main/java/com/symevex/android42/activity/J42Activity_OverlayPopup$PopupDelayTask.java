package com.symevex.android42.activity;

import app.ui.popup.PopupDismissTask;
import app.device.info.ThreadUtils;

import java.util.Objects;

/**
 * Callback from setOverlayVisible that schedules the popup's dismissal 25 ms later, unless the
 * listener is gone by then.
 */
public class J42Activity_OverlayPopup$PopupDelayTask implements Runnable {
    public final J42Activity_OverlayPopup$ShowPopupTask showTask;

    public J42Activity_OverlayPopup$PopupDelayTask(J42Activity_OverlayPopup$ShowPopupTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        if (J42Activity_OverlayPopup.popupListener != null) {
            J42Activity_OverlayPopup popup = this.showTask.popup;
            Objects.requireNonNull(popup);
            ThreadUtils.runDelayed(25L, new PopupDismissTask(popup, this.showTask.activity));
        }

    }
}
