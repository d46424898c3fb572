/*
 * Shows a popup panel with a toolbar carrying a loading text and, below it, a centred
 * indeterminate spinner in a scroll area. The panel is sized from the static widthRatio and
 * heightRatio and centred in a screen-sized frame. The static popupListener must be set before
 * launch; if it is null, onCreate shows an error message and schedules a PopupDismissTask after 3
 * seconds. Otherwise, 25 ms after setup, ShowPopupTask calls setOverlayVisible with a
 * PopupDelayTask callback. If the listener is still set when that callback runs, it schedules a
 * PopupDismissTask 25 ms later.
 */
package com.symevex.android42.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import core.app.base.hint.widget.MessageView;
import core.app.base.hint.widget.ProgressSpinner;
import app.dialog.LayoutFactory;
import app.dialog.ViewFactory;
import app.ui.popup.PopupDismissTask;
import app.ui.popup.PopupToolbar;
import app.device.info.DeviceInfo;
import app.device.info.ThemeColorizer;
import app.device.info.ThreadUtils;

import com.symevex.auditoryexamples.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class J42Activity_OverlayPopup extends AppCompatActivity {
    public static String debugTag;
    /**
     * Must be set before the activity starts. onCreate shows an error instead of the popup while
     * it is null, and both tasks recheck it before acting.
     */
    public static J42Activity_OverlayPopup.PopupListener popupListener;
    /**
     * Fractions of the screen size used for the panel: on a 1080x1920 screen, ratios of 0.8 and
     * 0.5 give an 864x960 panel.
     */
    public static float widthRatio;
    public static float heightRatio;

    /**
     * Throws NullPointerException when popupListener is null; onCreate catches this and shows a
     * placeholder instead.
     */
    public final View createContentView() {
        ViewFactory viewFactory = ViewFactory.getInstance(this);
        PopupToolbar toolbar = new PopupToolbar(Objects.requireNonNull(popupListener), this, this);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView loadingText;
        if (this.getString(R.string.app_text_working) != null) {
            loadingText = new TextView(this);
            loadingText.setText(this.getString(R.string.app_text_working));
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
            toolbar.addView(loadingText);
        }

        List<View> toolbarList = Collections.singletonList(toolbar);
        Objects.requireNonNull(popupListener);
        // A transparent spacer 20dp high, placed with the spinner in one centred layout.
        View emptyView = new View(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(20)));
        emptyView.setBackgroundColor(0);
        ProgressSpinner progress = new ProgressSpinner(this);
        progress.getManager().config.enabled = true;
        progress.setIndeterminate(true);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(-2), DeviceInfo.dpToPx(-2), 1);
        // WRAP_CONTENT replaces whatever dpToPx returned for -2.
        progressParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        progressParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        progress.setLayoutParams(progressParams);
        // Uses the shared LayoutFactory instance when one exists, otherwise a new one.
        List<View> spinnerList = Collections.singletonList(((LayoutFactory.instance != null) ? LayoutFactory.instance : new LayoutFactory()).createCenteredLayout(this, emptyView, progress));
        Objects.requireNonNull(popupListener);
        Objects.requireNonNull(viewFactory);
        ArrayList<View> contentGroup = new ArrayList<>();
        ViewGroup container;
        if (toolbarList != null) {
            container = LayoutFactory.getInstance(this).createGravityLayout(this, toolbarList, Gravity.CENTER);
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            contentGroup.add(container);
        }

        if (spinnerList != null) {
            container = LayoutFactory.getInstance(this).createGravityLayout(this, spinnerList, Gravity.CENTER);
            View scrollView = LayoutFactory.getInstance(this).createScrollLayout(this, container);
            // Zero height with weight 1 makes the scroll area take the height left over under a
            // LinearLayout parent instead of sizing to its content.
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            contentGroup.add(scrollView);
        }

        View contentLayout = LayoutFactory.getInstance(this).createGravityLayout(this, contentGroup, Gravity.TOP);
        // Centres the sized panel inside the full-screen frame.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int)((double)DeviceInfo.getScreenSizePx(this).width * (double)widthRatio), (int)((double)DeviceInfo.getScreenSizePx(this).height * (double)heightRatio), Gravity.CENTER));
        FrameLayout frame = new FrameLayout(this);
        frame.setLayoutParams(new ViewGroup.LayoutParams((int)DeviceInfo.getScreenSizePx(this).width, (int)DeviceInfo.getScreenSizePx(this).height));
        frame.addView(contentLayout);
        return frame;
    }

    /**
     * Supplied by the caller; ShowPopupTask passes a PopupDelayTask to setOverlayVisible as its
     * callback.
     */
    public static abstract class PopupListener {
        public abstract void setOverlayVisible(boolean visible, Runnable callback);
    }

    /**
     * Runs r synchronously on the calling thread.
     */
    public final void runImmediately(Runnable r) {
        r.run();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the enter and exit animations for the transition into this activity.
        this.overridePendingTransition(R.anim.j42anim_fade_in, R.anim.j42anim_fly_out);
        final WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().getDecorView().setBackgroundColor(4342338);
        if (popupListener == null) {
            // The message ends in true or false depending on whether savedInstanceState was null.
            // The return below also skips the theme colouring at the end of onCreate.
            this.setContentView(new MessageView(this, new StringBuilder("DEVICE ERROR 136 ").append(savedInstanceState == null).toString()));
            ThreadUtils.runDelayed(3000L, new PopupDismissTask(this, this));
            return;
        } else {
            try {
                this.setContentView(this.createContentView());
            } catch (Exception e) {
                // Any exception while building, such as the listener null check failing, leaves a
                // placeholder message so the activity still has content.
                this.setContentView(new MessageView(this, "\u231b \u231b \u231b"));
            }

            // Starts the show chain: 25 ms later ShowPopupTask asks the listener to show the
            // overlay.
            ThreadUtils.runDelayed(25L, new ShowPopupTask(this, this));
        }

        View rootView = this.findViewById(android.R.id.content);
        if (rootView != null) {
            // Applies theme colours to the whole content tree, including the fallback message.
            ThemeColorizer.applyColorsToTree(this, rootView, null);
        }
    }

    public static class ShowPopupTask implements Runnable {
        public final J42Activity_OverlayPopup popup;
        public final Activity activity;

        public ShowPopupTask(J42Activity_OverlayPopup popup, Activity activity) {
            this.popup = popup;
            this.activity = activity;
        }

        @Override
        public void run() {
            // The listener is read when the task runs, so if it was cleared during the delay
            // nothing is shown and no dismissal is scheduled.
            J42Activity_OverlayPopup.PopupListener listener = J42Activity_OverlayPopup.popupListener;
            if (listener != null) {
                listener.setOverlayVisible(true, new PopupDelayTask(this));
            }

        }
    }

    public static class PopupDelayTask implements Runnable {
        public final ShowPopupTask showTask;

        public PopupDelayTask(ShowPopupTask showTask) {
            this.showTask = showTask;
        }

        @Override
        public void run() {
            // Rechecks the listener; if it was cleared after ShowPopupTask ran, no
            // PopupDismissTask is scheduled.
            if (J42Activity_OverlayPopup.popupListener != null) {
                J42Activity_OverlayPopup popup = this.showTask.popup;
                Objects.requireNonNull(popup);
                ThreadUtils.runDelayed(25L, new PopupDismissTask(popup, this.showTask.activity));
            }

        }
    }
}
