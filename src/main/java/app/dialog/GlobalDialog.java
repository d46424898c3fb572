/*
 * Builds, shows and closes one AlertDialog at a time from a list of views, and records it in
 * currentDialog until dismiss() clears it. showDialog runs only on the main thread. It clears all
 * buttons and lets the callback chain add buttons in onBuild before create(). After show() it
 * sizes the window, restyles the buttons and registers a dismiss listener that reports DISMISSED,
 * and only then calls onShown. showWithMessage stacks a toolbar, a message and a divider, and
 * hands them to showView wrapped in a HintActionsCallback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.device.info.DeviceInfo;
import app.device.info.ThemeColorizer;
import app.device.info.ThreadUtils;
import app.common.AppException;
import app.logging.Logger;
import app.util.text.StringUtils;

import java.util.ArrayList;

public class GlobalDialog {
    /**
     * Holds the dialog last shown by showDialog. A non-null value when a new dialog starts is
     * reported as a crash and closed first.
     */
    public Dialog currentDialog = null;
    public final NlsStrings strings;
    /**
     * When set, this replaces the window background and skips the theme colouring.
     * HintDialogCallback also checks it before tinting buttons with tintColor.
     */
    public Drawable background = null;
    public int tintColor = 0;
    public int minHeight =  DeviceInfo.dpToPx(35);
    public GlobalDialog()
    {
        strings = NlsStrings.getInstance();
    }

    /**
     * onBuild runs before create(), onShown runs after show() and styling, and onResult carries a
     * choice or dismissal. The subclasses here each wrap a next callback and forward to it.
     */
    public static abstract class DialogCallback
    {
        public void onShown(AlertDialog dialog)
        {
        }

        /**
         * The first three values name single buttons. The two ENABLE_ values are used only as
         * button-set selectors by HintActionsCallback.
         */
        public static enum DialogAction
        {
            NOW_POSITIVE,
            LATER_NEGATIVE,
            NEVER_NEUTRAL,
            ENABLE_NOW_LATER,
            ENABLE_NOW_LATER_NEVER,
            DISMISSED,
            DISMISSED_TIMEOUT
        }

        public void onBuild(GlobalDialog dialog, AlertDialog.Builder builder){}

        abstract public void onResult(GlobalDialog dialog, DialogInterface alertDialog, DialogAction action);
    }

    public void showView(Activity ctx, String name, View view, int width, DialogCallback callback)
    {
        this.showDialog(ctx, name, new View []{view},width,HEIGHT_AUTO,callback);
    }

    /**
     * Equals ViewGroup.LayoutParams.WRAP_CONTENT. Non-positive sizes skip screen scaling and reach
     * Window.setLayout as layout constants.
     */
    public final static int HEIGHT_AUTO = -2;

    /**
     * Must run on the main thread. From another thread it reposts itself after 10 ms.
     */
    public void showDialog(Activity ctx, String name, View[] views, int width, int height, DialogCallback callback)
    {
        if (ThreadUtils.isMainThread()) {
            // A dialog still recorded here means dismiss() was skipped. It is reported and
            // closed before the new one replaces it.
            if (this.currentDialog != null) {
                String msg = "J42BD0142E: Missing call to shutdown.  new:" + name + " old:null";
                Logger.logCrash(new AppException(msg));
                dismiss();
            }

            try {
                AlertDialog.Builder b = new AlertDialog.Builder(ctx);

                LayoutFactory f = LayoutFactory.instance;
                // Uses the shared LayoutFactory instance when one exists, otherwise a new one.
                final ViewGroup linear = (f == null ? new LayoutFactory() : f).createVerticalLayout(ctx, views);

                b.setView(linear);
                b.setCancelable(true);
                // All three buttons are cleared, so only buttons that a callback adds in onBuild
                // appear.
                b.setNeutralButton(null, null);
                b.setNegativeButton(null, null);
                b.setPositiveButton(null, null);

                if (callback != null)
                    callback.onBuild(this, b);
                final AlertDialog dialog = b.create();
                // Recorded before show(), so dismiss() can still close the dialog if a later step
                // throws.
                this.currentDialog = dialog;

                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                int scaledWidth = DeviceInfo.scaleToScreen(ctx, true, width, true);
                int scaledHeight = DeviceInfo.scaleToScreen(ctx, true, height, false);
                // Example: showView from showWithMessage passes width 80, which is scaled, and
                // height -2, which is kept and wraps content.
                int realWidth = width > 0 ? scaledWidth : width;
                int realHeight = height > 0 ? scaledHeight : height;
                dialog.getWindow().setLayout(realWidth, realHeight);

                Button nb = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (nb != null)
                    nb.setBackground(ctx.getResources().getDrawable(android.R.drawable.btn_default_small));
                nb = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                if (nb != null)
                    nb.setBackground(ctx.getResources().getDrawable(android.R.drawable.btn_default_small));
                nb = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (nb != null)
                    nb.setBackground(ctx.getResources().getDrawable(android.R.drawable.btn_default_small));

                // Every close, whether by button, cancel or dismiss(), reaches the callback as
                // DISMISSED here, besides any result a button sent.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callback != null)
                            callback.onResult(GlobalDialog.this, dialog, DialogCallback.DialogAction.DISMISSED);
                    }
                });
                // The callback sees the dialog after sizing and button styling, so it can override
                // both.
                if (callback != null)
                    callback.onShown(dialog);
                Window window = dialog.getWindow();
                if ((this.background != null) && (window != null)) {
                    window.getDecorView().setBackground(this.background);
                } else if (window != null) {
                    ViewGroup container = (ViewGroup) window.getDecorView();
                    if (container != null) {
                        ThemeColorizer.applyColorsToTree(ctx, container, null);
                        int dcolor = ThemeColorizer.getDarkColor(ctx);
                        container.setBackgroundColor(dcolor);
                        // A 3 dp padding on all sides keeps the content off the edges of the dark
                        // background.
                        int pix = DeviceInfo.dpToPx(3);
                        container.setPadding(pix, pix, pix, pix);
                    }
                }
            } catch (Exception ex) {
                // Failures are logged and not rethrown, so the caller gets no signal.
                Logger.logCrash(ex);
            }
        } else {
            // Not on the main thread: retry shortly.
            ThreadUtils.showAfterDelay(ctx, 10, new Runnable() {
                @Override
                     public void run() {
                         GlobalDialog.this.showDialog(ctx, name, views, width, height,callback);
                }
            });
        }
    }

    /**
     * The DialogAction named callback chooses which buttons HintActionsCallback adds; cb receives
     * the results.
     */
    public void showWithMessage(Activity ctx, String name, DialogCallback.DialogAction callback, String title, String message, DialogCallback cb) {
        try {
            ArrayList<View> l = new ArrayList<View>();

            ViewFactory factory = ViewFactory.getInstance(ctx);
            l.add(factory.createToolbar(ctx, title));
            l.add(factory.createTextView(ctx, message, 3));
            View v = new View(ctx);
            // One dp converted to pixels for the divider height, e.g. 3 px at density 3.0.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, ctx.getResources().getDisplayMetrics());

            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            v.setLayoutParams(lp);
            // Opaque dark grey; the top byte 0xFF is full alpha.
            int structColor = 0xFF424242;
            v.setBackgroundColor(structColor);
            l.add(v);

            LayoutFactory lf = LayoutFactory.getInstance(ctx);
            View realLayout = lf.createWrappedLayout(ctx, l);

            this.showView(ctx, name, realLayout, 80, new HintActionsCallback(this, cb, callback));
        }catch(Exception ex){
            Logger.logCrash(ex);
        }
    }

    /**
     * Does nothing when no dialog is recorded. The field is cleared even if Dialog.dismiss()
     * throws.
     */
    public void dismiss() {
        if (this.currentDialog != null) {
            try {
                currentDialog.dismiss();
            }
            catch(Exception e)
            {
                StringUtils.logException("J42BD0956E: GlobalDialog.dismiss() error.", e);
            }
            this.currentDialog = null;
        }
    }

}
