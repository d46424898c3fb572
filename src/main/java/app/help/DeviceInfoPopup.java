/*
 * Builds a scrollable device-information popup when a show request arrives. It fills three view
 * lists: a header holding a toolbar, rows of label/value message rows each followed by a divider,
 * and a footer. Each list is wrapped in a centered gravity layout. The three layouts are stacked
 * from the top and shown in the activity's secondaryPopups dialog.
 */
package app.help;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.device.info.DeviceInfo;
import app.device.info.ThemeColorizer;
import app.dialog.DismissFallbackCallback;
import app.dialog.GlobalDialog;
import app.dialog.LayoutFactory;
import app.dialog.NlsStrings;
import app.dialog.ViewFactory;
import app.hint.Dimension;

import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.auditoryexamples.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * When shown, fills activity.secondaryPopups with display metrics and device properties. Each value
 * gets its own row followed by a divider. A hide request does nothing here.
 */
public class DeviceInfoPopup extends J42Activity_OverlayPopup.PopupListener {
    public final HelpActivity.ActionMenu holder;

    public DeviceInfoPopup(HelpActivity.ActionMenu holder) {
        this.holder = holder;
    }

    @Override
    public void setOverlayVisible(boolean visible, Runnable onHidden) {
        if( visible ) {
            HelpActivity activity = holder.owner;
            // onHidden is wrapped so ViewAttachListener can run it later; as a parameter that is
            // never reassigned it is effectively final and can be captured here.
            Runnable hiddenAction = new Runnable(){
                @Override public void run() { onHidden.run(); }
            };
            ArrayList<View> headerViews = new ArrayList<>();
            ArrayList<View> rows = new ArrayList<>();
            ArrayList<View> footerViews = new ArrayList<>();
            ViewFactory viewFactory = ViewFactory.getInstance(activity);
            // The header holds only the toolbar, whose title comes from the ViewFactory's settings
            // string resources.
            headerViews.add(viewFactory.createToolbar(activity, viewFactory.settings.getString(R.string.app_text_device_info)));

            DisplayMetrics metrics = new DisplayMetrics();
            // getMetrics reports the size available to the app, which can exclude system bars,
            // unlike getRealSize further down.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            double width = metrics.widthPixels;
            double height = metrics.heightPixels;
            rows.add(viewFactory.createMessageRow(activity, "Aspect Ratio", " : ",
                    String.format(NlsStrings.getInstance().getLocale(activity), "%04.2f", Double.valueOf(1.0 / (height / width))), 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));
            // %04d pads each side to four digits, so 720 by 1280 prints as "0720x1280"; the other
            // size rows use the same pattern.
            rows.add(viewFactory.createMessageRow(activity, "Screen Size DP", " : ", DeviceInfo.getScreenSizeDp(activity).format("%04dx%04d"), 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));
            rows.add(viewFactory.createMessageRow(activity, "Screen Size PX", " : ", DeviceInfo.getScreenSizePx(activity).format("%04dx%04d"), 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));
            Dimension sizePx = DeviceInfo.getScreenSizePx(activity);
            Dimension sizeDp = DeviceInfo.getScreenSizeDp(activity);
            // Divides pixel size by dp size per axis, with one decimal place: 1080x2340 px over
            // 360x780 dp prints "3.0x3.0". Unlike the aspect ratio row, this uses the default
            // locale.
            rows.add(viewFactory.createMessageRow(activity, "Ratio PX:DP ", " : ",
                    String.format("%3.1fx%3.1f", Double.valueOf(sizePx.width / sizeDp.width), Double.valueOf(sizePx.height / sizeDp.height)), 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));

            DisplayMetrics logicalMetrics = new DisplayMetrics();
            // Read again from the same default display as the aspect ratio row, then truncated to
            // int for printing.
            activity.getWindowManager().getDefaultDisplay().getMetrics(logicalMetrics);
            double logicalWidth = logicalMetrics.widthPixels;
            double logicalHeight = logicalMetrics.heightPixels;
            rows.add(viewFactory.createMessageRow(activity, "Screen Size Logical", " : ",
                    String.format("%04dx%04d", Integer.valueOf((int) logicalWidth), Integer.valueOf((int) logicalHeight)), 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));

            DisplayMetrics physicalMetrics = new DisplayMetrics();
            ((WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(physicalMetrics);
            double physicalWidth = physicalMetrics.widthPixels;
            double physicalHeight = physicalMetrics.heightPixels;
            rows.add(viewFactory.createMessageRow(activity, "Screen Size Physical", " : ",
                    String.format("%04dx%04d", Integer.valueOf((int) physicalWidth), Integer.valueOf((int) physicalHeight)), 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));

            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            // getRealSize fills point with the full display size, without subtracting system
            // decorations.
            defaultDisplay.getRealSize(point);
            int rawX = point.x;
            int rawY = point.y;
            rows.add(viewFactory.createMessageRow(activity, "Screen Size Raw", " : ",
                    String.format("%04dx%04d", Integer.valueOf(rawX), Integer.valueOf(rawY)),
                    5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));
            // The density rows read the activity's resources rather than the display queried
            // above.
            rows.add(viewFactory.createMessageRow(activity, "Density ", " : ", "" + activity.getResources().getDisplayMetrics().density, 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));
            rows.add(viewFactory.createMessageRow(activity, "Density DPI", " : ", "" + activity.getResources().getDisplayMetrics().densityDpi, 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));
            // scaledDensity also includes the user's font scale, so it can differ from density.
            rows.add(viewFactory.createMessageRow(activity, "Scale DPI", " : ", "" + activity.getResources().getDisplayMetrics().scaledDensity, 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));
            rows.add(viewFactory.createMessageRow(activity, "X DPI", " : ", "" + activity.getResources().getDisplayMetrics().xdpi, 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));
            rows.add(viewFactory.createMessageRow(activity, "Y DPI", " : ", "" + activity.getResources().getDisplayMetrics().ydpi, 5, 3));
            rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));
            // collectDeviceInfo is called with false. Rows follow the returned map's iteration
            // order, with one row and one divider per entry.
            for (Map.Entry<String, String> entry : DeviceInfo.collectDeviceInfo(activity, false).entrySet()) {
                rows.add(viewFactory.createMessageRow(activity, entry.getKey(), " : ", entry.getValue(), 5, 3));
                rows.add(viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity)));
            }

            // The last divider runs the hidden action once the popup is attached
            View lastDivider = viewFactory.createDivider(activity, 1, ThemeColorizer.getDividerColor(activity));
            rows.add(lastDivider);
            lastDivider.addOnAttachStateChangeListener(new ViewAttachListener(activity, hiddenAction));

            // The popup is shown in the activity's shared secondaryPopups dialog, which is also
            // handed to the fallback callback below.
            GlobalDialog dialog = activity.secondaryPopups;
            ArrayList<View> sections = new ArrayList<>();
            View header = LayoutFactory.getInstance(activity).createGravityLayout(activity, headerViews, Gravity.CENTER);
            // Full width, natural height.
            header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            sections.add(header);
            // All rows go into one centered layout, which is wrapped in a scroll layout so a long
            // list can scroll.
            ViewGroup content = LayoutFactory.getInstance(activity).createGravityLayout(activity, rows, Gravity.CENTER);
            View scroll = LayoutFactory.getInstance(activity).createScrollLayout(activity, content);
            // Zero height with weight 1 lets the scroll section take all the vertical space left
            // after the header and footer.
            scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
            sections.add(scroll);
            // footerViews is never filled here, so the footer is an empty layout at natural
            // height.
            View footer = LayoutFactory.getInstance(activity).createGravityLayout(activity, footerViews, Gravity.CENTER);
            footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            sections.add(footer);
            dialog.showView(activity, "J42MO1118", LayoutFactory.getInstance(activity).createGravityLayout(activity, sections, Gravity.TOP), 80,
                    new DismissFallbackCallback(dialog, null, false));
        }
    }
}
