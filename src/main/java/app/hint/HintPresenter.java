/*
 * Drives hint UI tied to a toolbar menu item: title and message text views that fade, a menu icon
 * that is resized or recoloured, and a hint dialog. show is the main path. It asks the application
 * data whether hint hintId is due, records a usage event, and builds an optional icon, a title and
 * a message into a list. It then hands that list to a GlobalDialog kept by the HintManager. The
 * caller's onShow runs at once when no hint is shown; otherwise it goes to the dialog's listener.
 * Set hintId, titleRes and messageRes before calling show.
 */
package app.hint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.info.DeviceInfo;
import app.device.info.DrawableUtils;
import app.dialog.DataCounter;
import app.dialog.FullSizeScrollView;
import app.dialog.GlobalDialog;
import app.dialog.HintDialogCallback;
import app.dialog.HintDialogListener;
import app.dialog.HintManager;
import app.dialog.LayoutFactory;
import app.dialog.ListLinearLayout;
import app.dialog.SpinAnimator;
import app.dialog.ViewFactory;
import app.common.AppException;
import app.logging.Logger;
import app.hint.widget.HintIconView;
import app.util.text.StringUtils;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.auditoryexamples.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class HintPresenter
{
    public final Activity activity;

    public final J42Data_Application data;

    public final HintIconView iconView;

    public final SpinAnimator style;

    public final TextView titleView;

    public final TextView messageView;

    public final MenuItem menuItem;

    public boolean showing = false;

    public int counter = 0;

    public int hintId = 0;

    public int titleRes = 0;

    public int messageRes = 0;

    /**
     * The last TextView argument is not stored.
     */
    public HintPresenter(Activity activity,
                         J42Data_Application data,
                         HintIconView iconView,
                         MenuItem menuItem,
                         TextView titleView,
                         TextView messageView,
                         TextView someView)
    {
        this.activity = activity;
        this.data = data;
        this.iconView = iconView;
        this.menuItem = menuItem;
        this.titleView = titleView;
        this.messageView = messageView;
        this.style = new SpinAnimator(activity, 0, null, null, null, null, null, null);
    }

    public void showTitle(CharSequence text, boolean expand)
    {
        try
        {
            // Alpha is reset to 1 first, so text faded by an earlier call becomes visible again
            // straight away.
            titleView.setText(text);
            titleView.setAlpha(1);
            if (expand)
            {
                // Starting a new alpha animation replaces one still pending from an earlier call,
                // so the text stays fully shown.
                titleView.animate().alpha(1F).setStartDelay(0L).setDuration(0).start();
            }
            else
            {
                // Waits 1000 ms and then fades over 2000 ms, so the text is gone about 3 seconds
                // after the call. Exceptions are logged, not thrown.
                titleView.animate().alpha(0F).setStartDelay(1000L).setDuration(2000).start();
            }
        }
        catch (Exception ex)
        {
            StringUtils.logException("J42MI0069E:", ex);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public void showMessage(CharSequence text, boolean expand)
    {
        try
        {
            // Same fade rules as showTitle, applied to messageView.
            messageView.setText(text);
            messageView.setAlpha(1);
            if (expand)
            {
                messageView.animate().alpha(1F).setStartDelay(0L).setDuration(0).start();
            }
            else
            {
                messageView.animate().alpha(0F).setStartDelay(1000L).setDuration(2000).start();
            }
        }
        catch (Exception ex)
        {
            StringUtils.logException("J42MI0069E:", ex);
        }
    }

    public void setMenuIconRes(Context context, int res)
    {
        setMenuIcon(context, context.getResources().getDrawable(res));
    }

    public void setMenuIcon(Context context, Drawable icon)
    {
        // Only bitmap icons are rescaled. Vector and other drawables go to the menu item
        // unchanged.
        if (icon instanceof BitmapDrawable)
        {
            // Scale the bitmap to the size of the blank toolbar icon
            BitmapDrawable b = (BitmapDrawable) icon;
            Drawable blankIcon = context.getResources().getDrawable(R.drawable.ic_blank_black_24dp);
            float blankWidth = DeviceInfo.pxToDp(blankIcon.getIntrinsicWidth());
            float blankHeight = DeviceInfo.pxToDp(blankIcon.getIntrinsicHeight());
            float currentWidth = DeviceInfo.pxToDp(b.getIntrinsicWidth());
            float currentHeight = DeviceInfo.pxToDp(b.getIntrinsicHeight());
            // blank / current * current cancels out, so the target is the blank icon's size in
            // pixels. A 96-wide bitmap against a 24-wide blank gives 24.
            int width = (int) (blankWidth / currentWidth * b.getIntrinsicWidth());
            int height = (int) (blankHeight / currentHeight * b.getIntrinsicHeight());
            // Filtering is off, so the bitmap is scaled by nearest neighbour.
            Bitmap bitmap = Bitmap.createScaledBitmap(b.getBitmap(), width, height, false);
            icon = new BitmapDrawable(context.getResources(), bitmap);
        }
        menuItem.setIcon(icon);
    }

    public void setTitleColor(int color)
    {
        CharSequence title = menuItem.getTitle();
        SpannableString spanString = new SpannableString(title);
        // The span covers the whole title, from 0 to its length. An empty title gets a zero-length
        // span.
        spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0);
        menuItem.setTitle(spanString);
    }

    public void show(final Runnable onShow)
    {
        // Hint id 0 means no hint, so onShow runs synchronously and nothing is recorded.
        if (hintId == 0)
        {
            onShow.run();
            return;
        }
        HintManager manager = HintManager.instance;
        if (manager == null)
        {
            // Falls back to a new manager when no shared instance exists yet.
            manager = new HintManager();
        }
        Activity activity = this.activity;
        J42Data_Application data = this.data;
        int titleRes = this.titleRes;
        int messageRes = this.messageRes;
        // The dialog icon is whatever the icon view currently shows, or none if there is no icon
        // view.
        Drawable icon = iconView != null ? iconView.getDrawable() : null;
        if (data != null)
        {
            // For example, hintId 26 gives the key "id:26". isHintNeeded decides from this key,
            // one display and a 60,000 ms interval.
            String hintKey = "id:" + hintId;
            int numberOfDisplays = 1;
            long timeInterval = 60_000;
            boolean hintNeeded = data.isHintNeeded(activity, false, hintKey, numberOfDisplays, timeInterval, 1);
            if (hintNeeded)
            {
                // The event code uses lowercase hex, so hintId 26 records "SHO_HNT_1a".
                String hintCode = new StringBuilder("SHO_HNT_").append(Integer.toHexString(hintId)).toString();
                DataCounter.getInstance().recordUserEvent(activity, data, hintCode);
                // The title and message strings come from manager.settings, not from the
                // activity's resources.
                String title = manager.settings.getString(titleRes);
                String message = manager.settings.getString(messageRes);

                // Any earlier hint dialog is dismissed, so the manager holds only the new one.
                if (manager.hintDialog != null)
                {
                    manager.hintDialog.dismiss();
                }

                manager.hintDialog = new GlobalDialog();

                GlobalDialog dialog = manager.hintDialog;
                // onShow is passed to the listener instead of being run here.
                HintDialogListener hint = new HintDialogListener(manager, activity, data, onShow);

                int backgroundId;
                // Both branches load the same background and set the same tint. Only the
                // getDrawable overload differs: the themed one exists from Lollipop on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    backgroundId = R.drawable.j42_hint_screen_391x241_05_9p;
                    dialog.background = activity.getResources().getDrawable(backgroundId, null);
                    dialog.tintColor = 0xFFFF_FFCB;
                }
                else
                {
                    backgroundId = R.drawable.j42_hint_screen_391x241_05_9p;
                    dialog.background = activity.getResources().getDrawable(backgroundId);
                    dialog.tintColor = 0xFFFF_FFCB;
                }


                ViewFactory factory = ViewFactory.getInstance(activity);


                // This local shadows the titleView field, which show leaves untouched. The toolbar
                // view is replaced by a centred 20 sp black text view whenever a background was
                // loaded.
                View titleView = factory.createToolbar(activity, title);
                if (dialog.background != null)
                {
                    titleView = factory.createTextView(activity, title, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    TextView textView = (TextView) titleView;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                    int textColor = 0xFF_00_00_00;
                    textView.setTextColor(textColor);
                    textView.setText(title);
                }


                // Also a local that shadows the field of the same name.
                ImageView iconView = null;
                if (icon != null)
                {
                    iconView = new ImageView(activity);
                    float originalWidth = icon.getIntrinsicWidth();
                    float originalHeight = icon.getIntrinsicHeight();
                    int width;
                    int height;
                    width = DeviceInfo.scaleToScreen(activity, true, 10, true);
                    // The height keeps the aspect ratio. A 200x100 icon at width 120 gets height
                    // 60.
                    height = (int) (originalHeight / originalWidth * width);
                    Bitmap bitmap = Bitmap.createScaledBitmap(DrawableUtils.convert(activity, Bitmap.class, icon), width, height, false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                    params.gravity = Gravity.CENTER;
                    iconView.setLayoutParams(params);
                    iconView.setImageBitmap(bitmap);
                    // Multiplying by opaque black turns a vector icon's pixels black while keeping
                    // their transparency.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && icon instanceof VectorDrawable)
                    {
                        iconView.setColorFilter(0xFF_00_00_00, PorterDuff.Mode.MULTIPLY);
                    }
                }


                TextView messageView = factory.createTextView(activity, message, Gravity.LEFT);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                // Black text is used only against the loaded background.
                if (dialog.background != null)
                {
                    int textColor = 0xFF_00_00_00;
                    messageView.setTextColor(textColor);
                }

                // Views are listed in order: the icon if present, then the title, then the
                // message.
                List<View> itemList = new ArrayList<>();
                if (iconView != null)
                {
                    itemList.add(iconView);
                }
                itemList.add(titleView);
                itemList.add(messageView);


                LayoutFactory layoutFactory = LayoutFactory.getInstance(activity);
                int percentOfScreen = 90;
                FullSizeScrollView layout = new FullSizeScrollView(layoutFactory, activity);
                ListLinearLayout content = new ListLinearLayout(layoutFactory, activity, itemList);
                layout.addView(content);
                // The dialog is given 90 percent of the screen and a callback that holds the
                // dialog, listener, activity and layout.
                dialog.showView(activity, title, layout, percentOfScreen, new HintDialogCallback(dialog, hint, activity, layout));
            }
            else
            {
                // When the data says the hint is not needed, onShow runs immediately.
                onShow.run();
            }
        }
        else
        {
            // Without data, no hint can be checked, so the problem is logged and onShow still
            // runs.
            Logger.logCrash(new AppException("J42HI0085E: Data object is null"));
            onShow.run();
        }
    }

}
