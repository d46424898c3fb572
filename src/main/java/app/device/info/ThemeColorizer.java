/*
 * Recolors Android view trees and activity chrome from palettes of color resources, and holds the
 * color arithmetic it uses. Callers enter through applyColors or applyColorsWithHook, which color
 * an AppCompatActivity's action bar, window, status and navigation bars and task description, then
 * pass the root view to applyColorsToTree. That method picks a treatment from each view's runtime
 * type and tags and recurses into children. All shared state is static: the palette index and mode
 * read by the five color getters, bit flags and a depth counter that switch off coloring for
 * subtrees, and lists of switches whose drawables were already wrapped.
 */
package app.device.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.tv.TvView;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.NlsStrings;
import app.hint.HintLifecycleListener;
import app.hint.panel.ColorPanel;
import app.logging.Logger;
import app.tracking.helper.AnalyticsUtils;
import app.util.text.StringUtils;

import lib.base.tools.common.error.LoggedException;
import lib.base.tools.common.impl.util.core.MathUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.BaselineLayout;
import com.google.android.material.internal.NavigationMenuView;
import com.symevex.android42.types.J42TextView;
import com.symevex.android42.types.J42Toolbar;
import com.symevex.auditoryexamples.R;

import app.common.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances serve only as a HintLifecycleListener; every coloring method and every field is
 * static, so one palette and one set of bypass flags apply to all activities in the process.
 */
public class ThemeColorizer
implements HintLifecycleListener
{
    /**
     * Set by markManaged. While it is false, each assureManaged call made at the start of most
     * methods here may log a crash report, but the coloring still proceeds.
     */
    public static boolean managed;

    /**
     * Raised on every entry into applyColorsWithHook and reset to zero by onVisibilityChanged;
     * nothing else in this class changes it.
     */
    public static int nestingDepthCount;
    /**
     * Bit 8 of bypassFlags, held only while the children of a TimePicker are walked so that
     * TextViews inside keep their own text colors.
     */
    private static final long BYPASS_FLAG_TIME_PICKER = 8;
    /**
     * Bit set read by applyColorsToTree: bit 1 stops LinearLayout coloring and most of the general
     * branches, bit 4 gives plain TextViews a primary background, bit 8 is the TimePicker flag and
     * bit 0x10 (16) is set by a colored FrameLayout. The shown code sets and clears only bits 8
     * and 0x10.
     */
    public static long bypassFlags;
    /**
     * Number of enclosing LinearLayouts or FrameLayouts tagged to bypass their children. While it
     * is above zero, isBypassed returns true for every view. Each increment is paired with a
     * decrement in a finally block, so an exception in a subtree still restores the count.
     */
    public static long bypassDepth;

    /**
     * Switches whose track and thumb were already replaced by wrapper drawables; membership stops
     * a second wrap when a tree is colored again. The lists hold the views until onDestroy clears
     * them.
     */
    public static List<Switch> trackedSwitches = new ArrayList<>();
    public static List<SwitchCompat> trackedSwitchCompats = new ArrayList<>();
    public static List<SeekBar> trackedSeekBars = new ArrayList<>();

    /**
     * Lets a caller observe each visited view: onColorApplying runs after the font is set but
     * before any coloring, and onColorApplied runs after the view's branch, including all
     * recursion into its children, so a parent's onColorApplied comes after those of its
     * descendants.
     */
    public interface ColorHook
    {
        public abstract void onColorApplying(Context context, View view);
        public abstract void onColorApplied(Context context, View view);
    }

    /**
     * Read only when paletteIndex is 14, where it picks between fixed brightness and saturation
     * pairs in the dark, medium and system getters; the accent getter treats both modes alike.
     */
    public enum ThemeMode
    {
        NORMAL, REVERSE
    }

    /**
     * Read each time a gradient is built. The J42Toolbar rotate case switches it to LEFT_RIGHT for
     * a single build and then sets TOP_BOTTOM, not the value it held before.
     */
    public static GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;

    // Color palette

    public static int paletteSize = 17;
    /**
     * Index into the five resource-id arrays, valid from 0 to 16. Every getter treats 14
     * separately and never looks it up in the arrays; a value outside the range throws when a
     * getter indexes an array.
     */
    public static int paletteIndex = 4;
    /**
     * Five parallel tables of color resource ids, one slot per palette; the getters read the slot
     * at paletteIndex and resolve it through the context's resources on every call. paletteSize
     * sizes them only here, so changing it later does not resize the arrays.
     */
    public static int[] primaryColorIds = new int[paletteSize];
    public static int[] accentColorIds = new int[paletteSize];
    public static int[] mediumColorIds = new int[paletteSize];
    public static int[] darkColorIds = new int[paletteSize];
    public static int[] systemColorIds = new int[paletteSize];
    public static ThemeMode themeMode = ThemeMode.NORMAL;

    public static float hueOffset = 0;
    public static float saturationFactor = 1;
    public static float brightnessFactor = 1;

    public static boolean dirty = false;
    /** Stored with the palette index; the gradients are built the same either way. */
    public static boolean darkGradients;
    /**
     * Raw values of the five base theme colors, loaded lazily by mapThemeColor and compared with
     * colors found on views; zero in cachedPrimary is taken to mean not yet loaded.
     */
    public static int cachedPrimary = 0;
    public static int cachedAccent = 0;
    public static int cachedMedium = 0;
    public static int cachedDark = 0;
    public static int cachedSystem = 0;

    /**
     * Fills the tables. The inner block below assigns every one of the 17 slots in all five arrays
     * again, so the numbered _00 to _16 resources are the ones the getters read.
     */
    static
    {
        primaryColorIds[0] = R.color.colorPrimary;
        primaryColorIds[1] = R.color.j42Color_cyan_colorPrimary;
        primaryColorIds[2] = R.color.j42Color_brown_colorPrimary;
        primaryColorIds[3] = R.color.j42Color_green_colorPrimary;
        primaryColorIds[4] = R.color.j42Color_magenta_colorPrimary;
        primaryColorIds[5] = R.color.j42Color_red_colorPrimary;
        primaryColorIds[6] = R.color.j42Color_bw_colorPrimary;
        primaryColorIds[7] = R.color.j42Color_orange_colorPrimary;
        primaryColorIds[8] = R.color.j42Color_black_colorPrimary;
        primaryColorIds[9] = R.color.j42Color_warn_colorPrimary;
        primaryColorIds[10] = R.color.j42Color_bronze_colorPrimary;
        primaryColorIds[11] = R.color.j42Color_bw11_colorPrimary;
        primaryColorIds[12] = R.color.j42Color_transparent_colorPrimary;
        primaryColorIds[13] = R.color.j42Color_usa_colorPrimary;
        primaryColorIds[14] = R.color.j42Color_dynamic_colorPrimary;
        primaryColorIds[15] = R.color.j42Color_bw15_colorPrimary;
        primaryColorIds[16] = R.color.j42Color_bwNeg_colorPrimary;

        accentColorIds[0] = R.color.colorAccent;
        accentColorIds[1] = R.color.j42Color_cyan_colorAccent;
        accentColorIds[2] = R.color.j42Color_brown_colorAccent;
        accentColorIds[3] = R.color.j42Color_green_colorAccent;
        accentColorIds[4] = R.color.j42Color_magenta_colorAccent;
        accentColorIds[5] = R.color.j42Color_red_colorAccent;
        accentColorIds[6] = R.color.j42Color_bw_colorAccent;
        accentColorIds[7] = R.color.j42Color_orange_colorAccent;
        accentColorIds[8] = R.color.j42Color_black_colorAccent;
        accentColorIds[9] = R.color.j42Color_warn_colorAccent;
        accentColorIds[10] = R.color.j42Color_bronze_colorAccent;
        accentColorIds[11] = R.color.j42Color_bw11_colorAccent;
        accentColorIds[12] = R.color.j42Color_transparent_colorAccent;
        accentColorIds[13] = R.color.j42Color_usa_colorAccent;
        accentColorIds[14] = R.color.j42Color_dynamic_colorAccent;
        accentColorIds[15] = R.color.j42Color_bw15_colorAccent;
        accentColorIds[16] = R.color.j42Color_bwNeg_colorAccent;

        mediumColorIds[0] = R.color.colorPrimaryMedium;
        mediumColorIds[1] = R.color.j42Color_cyan_colorPrimaryMedium;
        mediumColorIds[2] = R.color.j42Color_brown_colorPrimaryMedium;
        mediumColorIds[3] = R.color.j42Color_green_colorPrimaryMedium;
        mediumColorIds[4] = R.color.j42Color_magenta_colorPrimaryMedium;
        mediumColorIds[5] = R.color.j42Color_red_colorPrimaryMedium;
        mediumColorIds[6] = R.color.j42Color_bw_colorPrimaryMedium;
        mediumColorIds[7] = R.color.j42Color_orange_colorPrimaryMedium;
        mediumColorIds[8] = R.color.j42Color_black_colorPrimaryMedium;
        mediumColorIds[9] = R.color.j42Color_warn_colorPrimaryMedium;
        mediumColorIds[10] = R.color.j42Color_bronze_colorPrimaryMedium;
        mediumColorIds[11] = R.color.j42Color_bw11_colorPrimaryMedium;
        mediumColorIds[12] = R.color.j42Color_transparent_colorPrimaryMedium;
        mediumColorIds[13] = R.color.j42Color_usa_colorPrimaryMedium;
        mediumColorIds[14] = R.color.j42Color_dynamic_colorPrimaryMedium;
        mediumColorIds[15] = R.color.j42Color_bw15_colorPrimaryMedium;
        mediumColorIds[16] = R.color.j42Color_bwNeg_colorPrimaryMedium;

        darkColorIds[0] = R.color.colorPrimaryDark;
        darkColorIds[1] = R.color.j42Color_cyan_colorPrimaryDark;
        darkColorIds[2] = R.color.j42Color_brown_colorPrimaryDark;
        darkColorIds[3] = R.color.j42Color_green_colorPrimaryDark;
        darkColorIds[4] = R.color.j42Color_magenta_colorPrimaryDark;
        darkColorIds[5] = R.color.j42Color_red_colorPrimaryDark;
        darkColorIds[6] = R.color.j42Color_bw_colorPrimaryDark;
        darkColorIds[7] = R.color.j42Color_orange_colorPrimaryDark;
        darkColorIds[8] = R.color.j42Color_black_colorPrimaryDark;
        darkColorIds[9] = R.color.j42Color_warn_colorPrimaryDark;
        darkColorIds[10] = R.color.j42Color_bronze_colorPrimaryDark;
        darkColorIds[11] = R.color.j42Color_bw11_colorPrimaryDark;
        darkColorIds[12] = R.color.j42Color_transparent_colorPrimaryDark;
        darkColorIds[13] = R.color.j42Color_usa_colorPrimaryDark;
        darkColorIds[14] = R.color.j42Color_dynamic_colorPrimaryDark;
        darkColorIds[15] = R.color.j42Color_bw15_colorPrimaryDark;
        darkColorIds[16] = R.color.j42Color_bwNeg_colorPrimaryDark;

        systemColorIds[0] = R.color.colorPrimarySystem;
        systemColorIds[1] = R.color.j42Color_cyan_colorPrimarySystem;
        systemColorIds[2] = R.color.j42Color_brown_colorPrimarySystem;
        systemColorIds[3] = R.color.j42Color_green_colorPrimarySystem;
        systemColorIds[4] = R.color.j42Color_magenta_colorPrimarySystem;
        systemColorIds[5] = R.color.j42Color_red_colorPrimarySystem;
        systemColorIds[6] = R.color.j42Color_bw_colorPrimarySystem;
        systemColorIds[7] = R.color.j42Color_orange_colorPrimarySystem;
        systemColorIds[8] = R.color.j42Color_black_colorPrimarySystem;
        systemColorIds[9] = R.color.j42Color_warn_colorPrimarySystem;
        systemColorIds[10] = R.color.j42Color_bronze_colorPrimarySystem;
        systemColorIds[11] = R.color.j42Color_bw11_colorPrimarySystem;
        systemColorIds[12] = R.color.j42Color_transparent_colorPrimarySystem;
        systemColorIds[13] = R.color.j42Color_usa_colorPrimarySystem;
        systemColorIds[14] = R.color.j42Color_dynamic_colorPrimarySystem;
        systemColorIds[15] = R.color.j42Color_bw15_colorPrimarySystem;
        systemColorIds[16] = R.color.j42Color_bwNeg_colorPrimarySystem;

        {
            primaryColorIds[0] = R.color.colorPrimary_00;
            accentColorIds[0] = R.color.colorPrimaryAccent_00;
            mediumColorIds[0] = R.color.colorPrimaryMedium_00;
            darkColorIds[0] = R.color.colorPrimaryDark_00;
            systemColorIds[0] = R.color.colorPrimarySystem_00;

            primaryColorIds[1] = R.color.colorPrimary_01;
            accentColorIds[1] = R.color.colorPrimaryAccent_01;
            mediumColorIds[1] = R.color.colorPrimaryMedium_01;
            darkColorIds[1] = R.color.colorPrimaryDark_01;
            systemColorIds[1] = R.color.colorPrimarySystem_01;

            primaryColorIds[2] = R.color.colorPrimary_02;
            accentColorIds[2] = R.color.colorPrimaryAccent_02;
            mediumColorIds[2] = R.color.colorPrimaryMedium_02;
            darkColorIds[2] = R.color.colorPrimaryDark_02;
            systemColorIds[2] = R.color.colorPrimarySystem_02;

            primaryColorIds[3] = R.color.colorPrimary_03;
            accentColorIds[3] = R.color.colorPrimaryAccent_03;
            mediumColorIds[3] = R.color.colorPrimaryMedium_03;
            darkColorIds[3] = R.color.colorPrimaryDark_03;
            systemColorIds[3] = R.color.colorPrimarySystem_03;

            primaryColorIds[4] = R.color.colorPrimary_04;
            accentColorIds[4] = R.color.colorPrimaryAccent_04;
            mediumColorIds[4] = R.color.colorPrimaryMedium_04;
            darkColorIds[4] = R.color.colorPrimaryDark_04;
            systemColorIds[4] = R.color.colorPrimarySystem_04;

            primaryColorIds[5] = R.color.colorPrimary_05;
            accentColorIds[5] = R.color.colorPrimaryAccent_05;
            mediumColorIds[5] = R.color.colorPrimaryMedium_05;
            darkColorIds[5] = R.color.colorPrimaryDark_05;
            systemColorIds[5] = R.color.colorPrimarySystem_05;

            primaryColorIds[6] = R.color.colorPrimary_06;
            accentColorIds[6] = R.color.colorPrimaryAccent_06;
            mediumColorIds[6] = R.color.colorPrimaryMedium_06;
            darkColorIds[6] = R.color.colorPrimaryDark_06;
            systemColorIds[6] = R.color.colorPrimarySystem_06;

            primaryColorIds[7] = R.color.colorPrimary_07;
            accentColorIds[7] = R.color.colorPrimaryAccent_07;
            mediumColorIds[7] = R.color.colorPrimaryMedium_07;
            darkColorIds[7] = R.color.colorPrimaryDark_07;
            systemColorIds[7] = R.color.colorPrimarySystem_07;

            primaryColorIds[8] = R.color.colorPrimary_08;
            accentColorIds[8] = R.color.colorPrimaryAccent_08;
            mediumColorIds[8] = R.color.colorPrimaryMedium_08;
            darkColorIds[8] = R.color.colorPrimaryDark_08;
            systemColorIds[8] = R.color.colorPrimarySystem_08;

            primaryColorIds[9] = R.color.colorPrimary_09;
            accentColorIds[9] = R.color.colorPrimaryAccent_09;
            mediumColorIds[9] = R.color.colorPrimaryMedium_09;
            darkColorIds[9] = R.color.colorPrimaryDark_09;
            systemColorIds[9] = R.color.colorPrimarySystem_09;

            primaryColorIds[10] = R.color.colorPrimary_10;
            accentColorIds[10] = R.color.colorPrimaryAccent_10;
            mediumColorIds[10] = R.color.colorPrimaryMedium_10;
            darkColorIds[10] = R.color.colorPrimaryDark_10;
            systemColorIds[10] = R.color.colorPrimarySystem_10;

            primaryColorIds[11] = R.color.colorPrimary_11;
            accentColorIds[11] = R.color.colorPrimaryAccent_11;
            mediumColorIds[11] = R.color.colorPrimaryMedium_11;
            darkColorIds[11] = R.color.colorPrimaryDark_11;
            systemColorIds[11] = R.color.colorPrimarySystem_11;

            primaryColorIds[12] = R.color.colorPrimary_12;
            accentColorIds[12] = R.color.colorPrimaryAccent_12;
            mediumColorIds[12] = R.color.colorPrimaryMedium_12;
            darkColorIds[12] = R.color.colorPrimaryDark_12;
            systemColorIds[12] = R.color.colorPrimarySystem_12;

            primaryColorIds[13] = R.color.colorPrimary_13;
            accentColorIds[13] = R.color.colorPrimaryAccent_13;
            mediumColorIds[13] = R.color.colorPrimaryMedium_13;
            darkColorIds[13] = R.color.colorPrimaryDark_13;
            systemColorIds[13] = R.color.colorPrimarySystem_13;

            primaryColorIds[14] = R.color.colorPrimary_14;
            accentColorIds[14] = R.color.colorPrimaryAccent_14;
            mediumColorIds[14] = R.color.colorPrimaryMedium_14;
            darkColorIds[14] = R.color.colorPrimaryDark_14;
            systemColorIds[14] = R.color.colorPrimarySystem_14;

            primaryColorIds[15] = R.color.colorPrimary_15;
            accentColorIds[15] = R.color.colorPrimaryAccent_15;
            mediumColorIds[15] = R.color.colorPrimaryMedium_15;
            darkColorIds[15] = R.color.colorPrimaryDark_15;
            systemColorIds[15] = R.color.colorPrimarySystem_15;

            primaryColorIds[16] = R.color.colorPrimary_16;
            accentColorIds[16] = R.color.colorPrimaryAccent_16;
            mediumColorIds[16] = R.color.colorPrimaryMedium_16;
            darkColorIds[16] = R.color.colorPrimaryDark_16;
            systemColorIds[16] = R.color.colorPrimarySystem_16;
        }
    }

    /**
     * Gives v a medium-color background. A missing or gradient background is replaced by an
     * inverted gradient, brightest in the middle. Any other drawable keeps its object but gets a
     * SRC color filter, which discards the drawable's own pixels and fills its bounds with the
     * filter color. A bypassed view is left unchanged.
     */
    public static void tintBackground(Context context, View v)
    {
        if (isBypassed(context,v)) return;
        Drawable d = v.getBackground();
        GradientDrawable gd = null;
        if (d instanceof GradientDrawable)
            gd = (GradientDrawable)d;
        if (d == null || gd != null)
            v.setBackground(createGradientDrawable(getMediumColor(context),true));
        else
            d.setColorFilter(getMediumColor(context), PorterDuff.Mode.SRC);
    }

    /**
     * Entry point that tolerates failure: a null root does nothing, and any Throwable from the
     * coloring, errors included, is logged as a crash report instead of reaching the caller. No
     * hook is passed.
     */
    public static void applyColors(Context context, View rootView, boolean setStatusBar, boolean recentColors)
    {
        if (rootView == null) return;
        try
        {
            ThemeColorizer.applyColorsWithHook(context,rootView,setStatusBar,recentColors,null);
        }
        catch (Throwable e)
        {
            Logger.logCrash(new AppException("J42UC1250E: Apply color failure.",e));
        }
    }

    /**
     * Colors the activity chrome first, when the context is an AppCompatActivity, and then walks
     * the view tree; any other context gets only the tree walk. setStatusBar controls the window
     * background, recentColors the status and navigation bar colors, and the task description is
     * set on API 21 and up regardless of either flag.
     */
    public static void applyColorsWithHook(Context context, View rootView, boolean setStatusBar, boolean recentColors, ColorHook colorHook)
    {
        assureManaged();
        // Counts calls since the last visibility change; this method never decrements it.
        nestingDepthCount ++;

        // If the context is an activity, color its action bar, window and task description.

        if (context instanceof androidx.appcompat.app.AppCompatActivity)
        {
            androidx.appcompat.app.AppCompatActivity activity = ((androidx.appcompat.app.AppCompatActivity)context);
            // The action bar, when present, gets the non-inverted gradient: value 0.25 at both
            // ends and 0.75 in the middle.
            androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();

            if (actionBar != null)
            {
                actionBar.setBackgroundDrawable(createGradientDrawable(getMediumColor(context),false));
            }

            Window window = activity.getWindow();
            if (window != null)
            {
                // The flags are read once here and used below to leave translucent status or
                // navigation bars alone.
                int windowFlags = window.getAttributes().flags;

                View decorView = window.getDecorView();
                Window dialogContainer = window.getContainer();
                if (dialogContainer != null)
                    dialogContainer.getDecorView();
                if (decorView != null)
                {
                    decorView.getBackground();
                }

                if (setStatusBar)
                {
                    // The window background becomes a 24x24 bitmap filled with the system color. A
                    // BitmapDrawable fills its bounds by default, so the small bitmap is stretched
                    // across the window as a uniform fill.
                    int color = getSystemColor(activity);

                    int width = 24;
                    int height = 24;

                    // Paint the window background with the system color.

                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(color);
                    Drawable drawable = new BitmapDrawable(context.getResources(),bitmap);
                    activity.getWindow().setBackgroundDrawable(drawable);
                }
                if (recentColors)
                {
                    // Status and navigation bar colors exist from API 21. A bar whose translucent
                    // flag is set in the window attributes keeps its current color; an opaque one
                    // gets the system color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        boolean opaqueStatus = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS & windowFlags) == 0;
                        if (opaqueStatus)
                        {
                            int color = getSystemColor(activity);
                            activity.getWindow().setStatusBarColor(color);
                        }
                        boolean navBar = (windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == 0;
                        if (navBar)
                        {
                            activity.getWindow().setNavigationBarColor(getSystemColor(activity));
                            float[] hsv = new float[]{0, 0, 0};
                            int color = getSystemColor(activity);
                            assureManaged();
                            Color.colorToHSV(color, hsv);
                            hsv[ 2] = (float)MathUtils.mapRange(0, 0.0, 100.0, 0.0,
                                    1.0);
                            hsv[ 2] = hsv[ 2] < 0.0f ? 0.0f : hsv[ 2] > 1.0f ? 1.0f : hsv[ 2];
                            int darkColor = Color.HSVToColor(hsv);
                            // The navigation bar divider color exists only from API 28, so older
                            // devices skip it; it comes from the system color with its HSV value
                            // replaced.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                activity.getWindow().setNavigationBarDividerColor(darkColor);
                        }
                    }
                }
            }

            // Builds the recent-apps entry: the logo is converted to a bitmap, tinted with the
            // medium color and paired with the system color, with no label. A missing logo throws;
            // that and any other exception here are logged, and only the task description is
            // skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                try
                {
                    assureManaged();
                    Drawable iconDrawable = null;
                    try
                    {
                        iconDrawable = context.getResources().getDrawable(R.drawable.j42_logo_064x064_transparent);
                    }
                    catch (Exception ex)
                    {
                        Logger.logCrash(new LoggedException("J42UC0577E:",ex));
                    }
                    // A getDrawable failure is logged above and leaves iconDrawable null, which
                    // this check turns into the outer catch.
                    if (iconDrawable == null) throw new Exception("Missing drawable.");
                    Bitmap iconBitmap = DrawableUtils.convert(context, Bitmap.class, iconDrawable);
                    iconBitmap = DrawableUtils.tint(iconBitmap,getMediumColor(context),20);
                    int color = getSystemColor(context);
                    ActivityManager.TaskDescription recentTask = new ActivityManager.TaskDescription(null,iconBitmap,color);
                    activity.setTaskDescription(recentTask);
                }
                catch (Exception e)
                {
                    StringUtils.logException("J42UC1360E: Recent Task Icon.",e);
                }
            }
        }

        // Trigger at the top-level view and recurse into the tree.

        try
        {
            // The tree is colored after the chrome in every case. An exception from any view
            // without a catch of its own ends the whole walk here, so views after the failing one
            // stay uncolored.
            applyColorsToTree(context,rootView,colorHook);
        }
        catch (Exception ex)
        {
            StringUtils.logException("J42UC0907E: Apply color",ex);
        }
    }

    /**
     * Recursively examines the view hierarchy and sets appropriate colors based on the type of each view.
     */

    public static void applyColorsToTree(Context context, View view, ColorHook colorHook)
    {
        assureManaged();
        NlsStrings nls = NlsStrings.getInstance();

        // Bit 1 of bypassFlags. When set, LinearLayouts keep their backgrounds and views that
        // reach the general branch below are skipped unless they are AppCompatImageViews; the type
        // branches before LinearLayout ignore it.
        boolean isBypassed = (bypassFlags&1) > 0;

        // If this view does not have a font bypass flag and a special font, apply the font.

        if (!AnalyticsUtils.viewTagContains(context,view,R.string.j42tag_DYNAMIC_FONT_BYPASS))
        {
            // The font goes to every TextView, buttons and switches included, before any branch
            // runs, and only when a default typeface exists; the style is forced to NORMAL.
            Typeface typeface = TypefaceHolder.defaultTypeface;

            if (typeface != null)
            {
                if (view instanceof TextView)
                {
                    ((TextView)view).setTypeface(typeface,Typeface.NORMAL);
                }
            }
        }

        // Invoke the hook before the view is colored.

        if (colorHook != null)
        {
            // The hook sees the view before its branch changes any color.
            colorHook.onColorApplying(context,view);
        }

        // The chain takes the first match, so subclasses must come before their superclasses:
        // SeekBar before ProgressBar, NumberPicker, TableRow and AppBarLayout before LinearLayout,
        // CheckBox and the switches before CompoundButton, Button before TextView. A
        // NavigationMenuView always ends here, so it is colored even when bit 1 is set.
        if (view instanceof NavigationMenuView)
        {
            NavigationMenuView mv = (NavigationMenuView)view;
            mv.setBackgroundColor(getPrimaryColor(context));
            for (int i = 0; i != mv.getChildCount(); i++)
            {
                applyColorsToTree(context,mv.getChildAt(i),colorHook);
            }
        }
        else if (view instanceof SeekBar)
        {
            // A bypass tag skips all SeekBar coloring. A missing background gets the plain
            // gradient; an existing one is multiplied by the medium color channel by channel, so
            // white areas become the medium color and black stays black.
            if (!AnalyticsUtils.viewTagContains(context,view,R.string.j42tag_DYNAMIC_COLOR_BYPASS))
            {
                SeekBar sb = (SeekBar)view;

                Drawable bgDrawable = sb.getBackground();
                if (bgDrawable == null)
                {
                    GradientDrawable gd = createGradientDrawable(getMediumColor(context),false);
                    sb.setBackground(gd);
                }
                else
                {
                    bgDrawable.setColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY);
                }

                Drawable tpDrawable = sb.getProgressDrawable();
                // Only a layered progress drawable is tinted: layer 0 gets the dark color and
                // layer 2 the medium one, SRC_IN keeping each layer's shape, while layer 1 is left
                // alone. A LayerDrawable with fewer than three layers makes getDrawable throw,
                // which ends the walk at applyColorsWithHook.
                if (tpDrawable instanceof LayerDrawable)
                {
                    LayerDrawable ld = (LayerDrawable)tpDrawable;
                    Drawable bgSlide = ld.getDrawable(0);
                    Drawable posSlide = ld.getDrawable(2);
                    bgSlide.setColorFilter(getDarkColor(context), PorterDuff.Mode.SRC_IN);
                    posSlide.setColorFilter(getMediumColor(context), PorterDuff.Mode.SRC_IN);
                    // Redraws the bar with the new filters; the progress is left as it is.
                    sb.invalidate();
                }

                Drawable thumb = sb.getThumb();
                if (thumb != null)
                {
                    // SRC_IN keeps the thumb's outline and fills it with the system color.
                    PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(getSystemColor(context), PorterDuff.Mode.SRC_IN);
                    thumb.setColorFilter(colorFilter);
                }
            }
        }
        else if (view instanceof TimePicker)
        {
            // The picker's own background is set first, then bit 8 is held while its children are
            // walked so inner TextViews keep their text color. The bit is cleared afterwards
            // whether or not it was set before entry.
            TimePicker tp = (TimePicker)view;
            bypassFlags |= BYPASS_FLAG_TIME_PICKER;
            tp.setBackgroundColor(getMediumColor(context));
            for (int i = 0; i != tp.getChildCount(); i++)
            {
                applyColorsToTree(context,tp.getChildAt(i),colorHook);
            }
            bypassFlags &= ~BYPASS_FLAG_TIME_PICKER;
        }
        else if (view instanceof NumberPicker)
        {
            // The inverted medium gradient is set with no bypass check; every child is then
            // walked.
            NumberPicker np = (NumberPicker)view;
            {
                GradientDrawable gd = createGradientDrawable(getMediumColor(context),true);
                np.setBackground(gd);
            }

            for (int i = 0; i != np.getChildCount(); i++)
            {
                applyColorsToTree(context,np.getChildAt(i),colorHook);
            }
        }
        else if (view instanceof AppBarLayout)
        {
            // An existing background is replaced by the soft gradient, a missing one by solid
            // primary; children are always walked.
            AppBarLayout aw = (AppBarLayout)view;
            if (aw.getBackground() != null)
                aw.setBackground(createSoftGradientDrawable(getMediumColor(context)));
            else
                aw.setBackgroundColor(getPrimaryColor(context));
            for (int i = 0; i != aw.getChildCount(); i++)
            {
                applyColorsToTree(context,aw.getChildAt(i),colorHook);
            }
        }
        else if (view instanceof TableRow)
        {
            // Only the row's own background changes; its children are not walked, so cells keep
            // their colors.
            TableRow tr = (TableRow)view;
            tr.setBackgroundColor(getMediumColor(context));
        }
        else if (view instanceof J42Toolbar)
        {
            // The bypass tag skips only the background and the bypass-children tag only stops the
            // walk into children; here the two tags act independently.
            J42Toolbar tb = (J42Toolbar)view;
            if (!AnalyticsUtils.viewTagContains(context,tb,R.string.j42tag_DYNAMIC_COLOR_BYPASS))
            {
                if (AnalyticsUtils.viewTagContains(context,tb,R.string.j42tag_DYNAMIC_COLOR_GRADIENT_ROTATE))
                {
                    // The static orientation is switched only around this one build, so the
                    // toolbar's gradient runs horizontally while the others stay vertical.
                    ThemeColorizer.gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    tb.setBackground(createGradientDrawable(getMediumColor(context),false));
                    ThemeColorizer.gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
                }
                else
                {
                    tb.setBackground(createGradientDrawable(getMediumColor(context),false));
                }
            }

            if (!AnalyticsUtils.viewTagContains(context,tb,R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN))
                for (int i = 0; i != tb.getChildCount(); i++)
                {
                    applyColorsToTree(context,tb.getChildAt(i),colorHook);
                }
        }
        else if (view instanceof LinearLayout)
        {
            // The layout's own background is skipped when bit 1 or bit 0x10 is set or when
            // isBypassed holds; its children are walked in every case and make their own checks.
            LinearLayout ll = (LinearLayout)view;
            Object viewTag = ll.getTag();

            // Bypassed layouts or sub-layouts of bypassed layouts are not colored.

            if (!isBypassed  &&  (bypassFlags&16) == 0 && !isBypassed(context,ll))
            {
                Drawable drawable = ll.getBackground();
                BitmapDrawable bd = null;
                if (drawable instanceof BitmapDrawable) bd = (BitmapDrawable)drawable;
                NinePatchDrawable nd = null;
                if (drawable instanceof NinePatchDrawable) nd = (NinePatchDrawable)drawable;
                // Any background other than a bitmap or nine-patch, including none, is replaced,
                // with the tags choosing: the medium gradient tag gives an inverted gradient, the
                // system tag a solid system color, otherwise solid primary. A bitmap or nine-patch
                // keeps its image and is only filtered.
                if (bd == null && nd == null)
                {
                    // Choose the background from the view's tags.

                    if (AnalyticsUtils.viewTagContains(context,ll,R.string.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM))
                    {
                        GradientDrawable gd = createGradientDrawable(getMediumColor(context),true);
                        ll.setBackground(gd);
                    }
                    else if (AnalyticsUtils.viewTagContains(context,ll,R.string.j42tag_DYNAMIC_COLOR_SYSTEM))
                    {
                        ll.setBackgroundColor(getSystemColor(context));
                    }
                    else
                    {
                        ll.setBackgroundColor(getPrimaryColor(context));
                    }

                }
                else
                {
                    // For image backgrounds the raw tag string is compared whole rather than
                    // through viewTagContains: no tag means a medium multiply, the first tint
                    // string medium, the second tint string primary, and any other tag leaves the
                    // image unchanged.
                    if (viewTag == null)
                    {
                        drawable.setColorFilter(new PorterDuffColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY));
                    }
                    else
                    {
                        if (viewTag.toString().equals(nls.getString(R.string.j42tag_DYNAMIC_COLOR_TINT)))
                            drawable.setColorFilter(new PorterDuffColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY));
                        if (viewTag.toString().equals(nls.getString(R.string.j42tag_DYNAMIC_COLOR_TINT2)))
                            drawable.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(context), PorterDuff.Mode.MULTIPLY));
                    }
                }
            }

            // The depth is raised before the children and lowered in the finally block, so
            // descendants see isBypassed as true while an exception still restores the count.
            if (AnalyticsUtils.viewTagContains(context,ll,R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN))
                bypassDepth ++;

            try
            {
                for (int i = 0; i != ll.getChildCount(); i++)
                {
                    applyColorsToTree(context,ll.getChildAt(i),colorHook);
                }
            }
            finally
            {
                if (AnalyticsUtils.viewTagContains(context,ll,R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN))
                    bypassDepth --;
            }
        }
        else if (!isBypassed || view instanceof androidx.appcompat.widget.AppCompatImageView)
        {
            if (view instanceof ColorPanel)
            {
                // A bypass tag leaves the panel unchanged; its children, if any, are not walked.
                ColorPanel gs = (ColorPanel) view;
                if (!AnalyticsUtils.viewTagContains(context,view,R.string.j42tag_DYNAMIC_COLOR_BYPASS))
                {
                    gs.setBackgroundColor(getSystemColor(context));
                }
            }
            else if (view instanceof CheckBox)
            {
                // recolorText runs first, but unless the font bypass tag is present the text color
                // is overwritten with dark further down, so the remapped color survives only on
                // font-bypassed boxes. From API 21 the button and compound drawables get an accent
                // tint list.
                CheckBox cb = (CheckBox)view;
                recolorText(context,cb);
                try
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        ColorStateList colorStateList = ColorStateList.valueOf(getAccentColor(context));
                        cb.setButtonTintList(colorStateList);

                        Drawable[] drawables = cb.getCompoundDrawables();
                        for (Drawable drawable : drawables)
                        {
                            if (drawable != null)
                            {
                                drawable.setTintList(colorStateList);
                            }
                        }
                    }
                    Drawable bgDrawable = cb.getBackground();
                    if (bgDrawable != null)
                        bgDrawable.setColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY);
                    AnalyticsUtils.refreshView(context,cb);
                }
                catch (Exception e)
                {
                    StringUtils.logException("J42UC0668E: Apply Switch color",e);
                }

                if (!AnalyticsUtils.viewTagContains(context, cb,R.string.j42tag_DYNAMIC_FONT_BYPASS))
                    cb.setTextColor(getDarkColor(context));
            }
            else if (view instanceof Switch)
            {
                // A checked switch shows a medium thumb over a dark track; an unchecked one has
                // thumb and track both dark. The colors are chosen again on each pass, so coloring
                // the tree again after a toggle updates the thumb.
                Switch sw = (Switch)view;

                int thumbColor = getMediumColor(context);
                int trackColor = getDarkColor(context);

                boolean disableTrack = AnalyticsUtils.viewTagContains(context,sw,R.string.j42tag_SWITCH_DISABLE_TRACK);

                if (!sw.isChecked())
                {
                    thumbColor = trackColor;
                }

                // The first time a switch is seen its track and thumb are rasterized and wrapped;
                // later passes skip the wrapping and only reapply the filters, so a wrapper is not
                // wrapped again while the switch stays in the list.
                boolean swFirstTime = !trackedSwitches.contains(sw);
                if (swFirstTime) trackedSwitches.add(sw);
                try
                {
                    if (swFirstTime)
                    {
                        Drawable trackDrawable = sw.getTrackDrawable();

                        Bitmap imageBitmap = DrawableUtils.drawableToBitmap(trackDrawable);
                        Drawable dimmed = new DimmedDrawable(context.getResources(), imageBitmap,disableTrack);
                        // With the disable-track tag the track becomes a blank 10x10 bitmap, whose
                        // pixels start fully transparent, so no track is drawn.
                        if (disableTrack)
                        {
                            Bitmap emptyBitmap = Bitmap.createBitmap(10,10,Bitmap.Config.ARGB_8888);
                            sw.setTrackDrawable(new BitmapDrawable(context.getResources(), emptyBitmap));
                        }
                        else
                            sw.setTrackDrawable(dimmed);

                        Drawable thumbDrawable = sw.getThumbDrawable();

                        {
                            imageBitmap = DrawableUtils.drawableToBitmap(thumbDrawable);
                            SwitchDimDrawable switchDimDrawable = new SwitchDimDrawable(context.getResources(),imageBitmap,disableTrack,sw);
                            sw.setThumbDrawable(switchDimDrawable);
                        }
                    }

                    Drawable thumbDrawable = sw.getThumbDrawable();
                    // MULTIPLY keeps the wrapped bitmap's shading and alpha while scaling its
                    // channels by the chosen color. A null thumb or track throws here and is
                    // caught below, and recolorText still runs.
                    thumbDrawable.setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);

                    Drawable trackDrawable = sw.getTrackDrawable();
                    trackDrawable.setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);

                    Drawable bgDrawable = sw.getBackground();
                    if (bgDrawable != null)
                        bgDrawable.setColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY);
                }
                catch (Exception e)
                {
                    StringUtils.logException("J42UC0668E: Apply Switch color",e);
                }
                // Runs after the drawable work, so the text follows the theme mapping even when
                // that work failed.
                recolorText(context,sw);
            }
            else if (view instanceof SwitchCompat)
            {
                // Same treatment as Switch with its own tracking list and SwitchAppCompatDrawable
                // for the thumb; SwitchCompat does not extend android.widget.Switch, so it needs
                // this branch ahead of CompoundButton.
                SwitchCompat sw = (SwitchCompat)view;
                assureManaged();

                int thumbColor = getMediumColor(context);
                int trackColor = getDarkColor(context);

                boolean disableTrack = AnalyticsUtils.viewTagContains(context,sw,R.string.j42tag_SWITCH_DISABLE_TRACK);

                if (!sw.isChecked())
                {
                    thumbColor = trackColor;
                }

                boolean swFirstTime = !trackedSwitchCompats.contains(sw);
                if (swFirstTime) trackedSwitchCompats.add(sw);
                try
                {
                    if (swFirstTime)
                    {
                        Drawable trackDrawable = sw.getTrackDrawable();
                        Bitmap imageBitmap = DrawableUtils.drawableToBitmap(trackDrawable);
                        Drawable dimmed = new DimmedDrawable(context.getResources(), imageBitmap,disableTrack);
                        if (disableTrack)
                        {
                            Bitmap emptyBitmap = Bitmap.createBitmap(10,10,Bitmap.Config.ARGB_8888);
                            sw.setTrackDrawable(new BitmapDrawable(context.getResources(), emptyBitmap));
                        }
                        else
                            sw.setTrackDrawable(dimmed);

                        Drawable thumbDrawable = sw.getThumbDrawable();

                        {
                            imageBitmap = DrawableUtils.drawableToBitmap(thumbDrawable);
                            SwitchAppCompatDrawable switchDimDrawable = new SwitchAppCompatDrawable(context.getResources(),imageBitmap,disableTrack,sw);
                            sw.setThumbDrawable(switchDimDrawable);
                        }
                    }

                    Drawable thumbDrawable = sw.getThumbDrawable();
                    thumbDrawable.setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);

                    Drawable trackDrawable = sw.getTrackDrawable();
                    trackDrawable.setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);

                    Drawable bgDrawable = sw.getBackground();
                    if (bgDrawable != null)
                        bgDrawable.setColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY);
                }
                catch (Exception e)
                {
                    StringUtils.logException("J42UC0668E: Apply Switch color",e);
                }
                recolorText(context,sw);
            }
            else if (view instanceof CompoundButton)
            {
                // The bypass check protects only the background; the text always becomes dark,
                // even on bypassed buttons and without a font-bypass check.
                CompoundButton cb = (CompoundButton)view;
                assureManaged();
                if (!isBypassed(context,cb))
                {
                    try
                    {
                        Drawable bgDrawable = cb.getBackground();
                        if (bgDrawable != null)
                            bgDrawable.setColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY);
                    }
                    catch (Exception e)
                    {
                        StringUtils.logException("J42UC0795E: Apply CompoundButton color",e);
                    }
                }
                cb.setTextColor(getDarkColor(context));
            }
            else if (view instanceof Button)
            {
                // The gradient tag sends the button to tintBackground, which replaces a missing or
                // gradient background and solid-fills any other; otherwise an existing background
                // is multiplied by medium. The text goes dark unless the font bypass tag is set.
                Button bt = (Button)view;
                if (AnalyticsUtils.viewTagContains(context,bt,R.string.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM))
                {
                    tintBackground(context,bt);
                }
                else if (!isBypassed(context,bt))
                {
                    Drawable bgDrawable = bt.getBackground();
                    if (bgDrawable != null)
                        bgDrawable.setColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY);
                }

                if (!AnalyticsUtils.viewTagContains(context, bt,R.string.j42tag_DYNAMIC_FONT_BYPASS))
                    bt.setTextColor(getDarkColor(context));
            }
            else if (view instanceof ListView)
            {
                // An existing background is multiplied by primary and a missing one replaced by
                // the inverted medium gradient. Rows are not walked here, so their content keeps
                // its colors unless colored separately.
                ListView lv = (ListView)view;
                if (!isBypassed(context,lv))
                {
                    Drawable bgDrawable = lv.getBackground();
                    if (bgDrawable != null)
                        bgDrawable.setColorFilter(getPrimaryColor(context), PorterDuff.Mode.MULTIPLY);
                    else
                    {
                        GradientDrawable gd = createGradientDrawable(getMediumColor(context),true);
                        lv.setBackground(gd);
                    }
                }
            }
            else if (view instanceof RecyclerView)
            {
                // Only the background is handled; item views are not walked here.
                RecyclerView rv = (RecyclerView)view;
                tintBackground(context, rv);
            }
            else if (view instanceof TextClock)
            {
                // recolorText may remap a ColorDrawable background, but the text ends as the
                // accent color either way.
                TextClock tv = (TextClock)view;
                recolorText(context,tv);
                tv.setTextColor(getAccentColor(context));
            }
            else if (view instanceof J42TextView)
            {
                // Coloring is delegated to the view's own manager; postInvalidate then schedules
                // the redraw through the view's message queue.
                J42TextView tewm = (J42TextView)view;
                J42TextView.TextViewManager manager = tewm.getManager();
                manager.textView.applyTheme(manager.context);
                manager.textView.postInvalidate();
            }
            else if (view instanceof TextView)
            {
                // Text is left alone under the bypass tag or inside a TimePicker. The reverse tag
                // forces dark text even under a bypassed ancestor; otherwise recolorText maps base
                // theme colors and turns any other color into accent. The background is separate:
                // the gradient tag gives an inverted medium gradient, else bit 4 gives solid
                // primary, else it is untouched.
                TextView tv = (TextView)view;
                if (!AnalyticsUtils.viewTagContains(context, view,R.string.j42tag_DYNAMIC_COLOR_BYPASS) && (bypassFlags&BYPASS_FLAG_TIME_PICKER) <= 0)
                {
                    if (AnalyticsUtils.viewTagContains(context, view,R.string.j42tag_DYNAMIC_COLOR_REVERSE))
                        tv.setTextColor(getDarkColor(context));
                    else
                        recolorText(context,tv);
                }

                if (!AnalyticsUtils.viewTagContains(context,view,R.string.j42tag_DYNAMIC_COLOR_BYPASS))
                {
                    if (AnalyticsUtils.viewTagContains(context,view,R.string.j42tag_DYNAMIC_COLOR_GRADIENT_TINT_MEDIUM))
                    {
                        GradientDrawable gd = createGradientDrawable(getMediumColor(context),true);
                        tv.setBackground(gd);
                    }
                    else if ((bypassFlags&4) > 0)
                    {
                        tv.setBackgroundColor(getPrimaryColor(context));
                    }
                }
            }
            else if (view instanceof ProgressBar)
            {
                // Only the indeterminate drawable is filtered dark; determinate progress layers
                // keep their colors. A null indeterminate drawable throws, ending the walk at
                // applyColorsWithHook.
                ProgressBar pb = (ProgressBar)view;
                Drawable progressDrawable = pb.getIndeterminateDrawable();
                progressDrawable.setColorFilter(getDarkColor(context), PorterDuff.Mode.MULTIPLY);
            }
            else if (view instanceof FloatingActionButton)
            {
                // FloatingActionButton is an ImageView, so it must precede that branch; a
                // background tint list is set instead of a filter, and the icon is left alone.
                FloatingActionButton fab = (FloatingActionButton)view;
                if (!isBypassed(context,fab))
                {
                    fab.setBackgroundTintList(ColorStateList.valueOf(getMediumColor(context)));
                }
            }
            else if (view instanceof ImageView)
            {
                // Unless the view is bypassed, the image is multiplied by accent with the reverse
                // tag and by medium otherwise; a missing image is skipped.
                ImageView iv = (ImageView)view;
                if (!isBypassed(context,iv))
                {
                    Drawable drawable = iv.getDrawable();

                    if (drawable != null)
                    {
                        if (AnalyticsUtils.viewTagContains(context,view,R.string.j42tag_DYNAMIC_COLOR_REVERSE))
                        {
                            drawable.setColorFilter(new PorterDuffColorFilter(getAccentColor(context), PorterDuff.Mode.MULTIPLY));
                        }
                        else
                        {
                            drawable.setColorFilter(new PorterDuffColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY));
                        }
                    }
                }

                // A background tagged for tint is multiplied by medium even when the view itself
                // is bypassed.
                Drawable background = iv.getBackground();
                if (background != null && AnalyticsUtils.viewTagContains(context,view,R.string.j42tag_DYNAMIC_COLOR_TINT))
                    background.setColorFilter(new PorterDuffColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY));

            }
            else if (view instanceof Toolbar)
            {
                // Here the bypass-children tag skips everything, the background included. Without
                // it the toolbar gets a gradient unless bypass-tagged, its children are walked,
                // top-level menu titles get the accent, and focusable and touchable descendants
                // are walked again, so views such as action buttons can be visited and hooked more
                // than once.
                Toolbar tb = (Toolbar) view;
                if (!AnalyticsUtils.viewTagContains(context,tb,R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN))
                {
                    if (!AnalyticsUtils.viewTagContains(context,tb,R.string.j42tag_DYNAMIC_COLOR_BYPASS))
                        tb.setBackground(createGradientDrawable(getMediumColor(context),false));
                    for (int i = 0; i != tb.getChildCount(); i++)
                    {
                        applyColorsToTree(context,tb.getChildAt(i),colorHook);
                    }

                    Menu menu = tb.getMenu();
                    if (menu != null)
                    {
                        // Only top-level items are tinted; titles inside submenus keep their
                        // colors.
                        for (int i = 0; i != menu.size(); i++)
                        {
                            MenuItem menuItem = menu.getItem(i);
                            tintMenuItemTitle(context,menuItem);
                        }
                    }

                    // These lists hold descendants at any depth, not only direct children.
                    ArrayList<View> fv = tb.getFocusables(View.FOCUS_FORWARD);
                    for (View v : fv)
                    {
                        applyColorsToTree(context,v,colorHook);
                    }

                    fv = view.getTouchables();
                    for (View v : fv)
                    {
                        applyColorsToTree(context,v,colorHook);
                    }
                }
            }
            else if (view instanceof com.google.android.material.navigation.NavigationView)
            {
                // Icons are tinted through every submenu level by tintMenuIcons, but titles only
                // for top-level items and their direct submenu items; then children and header
                // views are walked.
                com.google.android.material.navigation.NavigationView nv = (com.google.android.material.navigation.NavigationView)view;
                nv.setBackgroundColor(getPrimaryColor(context));

                Menu menu = nv.getMenu();
                tintMenuIcons(context,menu);

                for (int i = 0; i != menu.size(); i++)
                {
                    MenuItem menuItem = menu.getItem(i);
                    tintMenuItemTitle(context,menuItem);

                    SubMenu subMenu = menuItem.getSubMenu();
                    if (subMenu != null)
                        for (int j = 0; j != subMenu.size(); j++)
                        {
                            menuItem = subMenu.getItem(j);
                            tintMenuItemTitle(context,menuItem);
                        }
                }

                for (int i = 0; i != nv.getChildCount(); i++)
                {
                    View child = nv.getChildAt(i);
                    applyColorsToTree(context,child,colorHook);
                }

                for (int i = 0; i != nv.getHeaderCount(); i++)
                {
                    applyColorsToTree(context,nv.getHeaderView(i),colorHook);
                }
            }
            else if (view instanceof NavigationMenuView)
            {
                NavigationMenuView mv = (NavigationMenuView)view;
                mv.setBackgroundColor(getPrimaryColor(context));
                for (int i = 0; i != mv.getChildCount(); i++)
                {
                    applyColorsToTree(context,mv.getChildAt(i),colorHook);
                }
            }
            else if (view instanceof androidx.drawerlayout.widget.DrawerLayout)
            {
                // Solid primary background, then every child is walked; the container has no
                // bypass check.
                androidx.drawerlayout.widget.DrawerLayout dw = (androidx.drawerlayout.widget.DrawerLayout)view;
                dw.setBackgroundColor(getPrimaryColor(context));
                for (int i = 0; i != dw.getChildCount(); i++)
                {
                    applyColorsToTree(context,dw.getChildAt(i),colorHook);
                }
            }
            else if (view instanceof CoordinatorLayout)
            {
                // Same as the drawer: solid primary with no bypass check, then every child.
                CoordinatorLayout cl = (CoordinatorLayout)view;
                cl.setBackgroundColor(getPrimaryColor(context));
                for (int i = 0; i != cl.getChildCount(); i++)
                {
                    applyColorsToTree(context,cl.getChildAt(i),colorHook);
                }
            }
            else if (view instanceof RelativeLayout)
            {
                // The bypass check protects only the layout's own background: a missing one
                // becomes primary, an existing one is multiplied by medium. Children are walked
                // either way.
                RelativeLayout rl = (RelativeLayout)view;
                {
                    if (!isBypassed(context,rl))
                    {
                        Drawable bgDrawable = rl.getBackground();
                        if (bgDrawable == null)
                        {
                            rl.setBackgroundColor(getPrimaryColor(context));
                        }
                        else
                            bgDrawable.setColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY);
                    }
                }
                for (int i = 0; i != rl.getChildCount(); i++)
                {
                    applyColorsToTree(context,rl.getChildAt(i),colorHook);
                }
            }
            else if (view instanceof ScrollView)
            {
                // ScrollView is a FrameLayout, so this branch keeps it out of the FrameLayout
                // handling below; tintViewGroupBackground filters image backgrounds and replaces
                // others with primary.
                ScrollView sv = (ScrollView)view;
                tintViewGroupBackground(context,sv);
                for (int i = 0; i != sv.getChildCount(); i++)
                {
                    applyColorsToTree(context,sv.getChildAt(i),colorHook);
                }
            }
            else if (view instanceof ViewAnimator)
            {
                // ViewAnimator is a FrameLayout; here it gets solid primary with no bypass check,
                // then every child.
                ViewAnimator sv = (ViewAnimator)view;
                {
                    sv.setBackgroundColor(getPrimaryColor(context));
                }
                for (int i = 0; i != sv.getChildCount(); i++)
                {
                    applyColorsToTree(context,sv.getChildAt(i),colorHook);
                }
            }
            else if (view instanceof CalendarView)
            {
                // CalendarView is a FrameLayout; it gets solid primary with no bypass check, then
                // every child.
                CalendarView cv = (CalendarView)view;
                cv.setBackgroundColor(getPrimaryColor(context));
                for (int i = 0; i != cv.getChildCount(); i++)
                {
                    applyColorsToTree(context,cv.getChildAt(i),colorHook);
                }
            }
            else if (view instanceof com.google.android.material.bottomnavigation.BottomNavigationItemView)
            {
                // The background is replaced with the soft gradient only if one exists. Children
                // are not walked: image children get a medium filter through the view's own
                // setColorFilter, BaselineLayout children have every TextView below them set dark,
                // and other children are left alone.
                com.google.android.material.bottomnavigation.BottomNavigationItemView fl = (com.google.android.material.bottomnavigation.BottomNavigationItemView)view;
                if (fl.getBackground() != null)
                    fl.setBackground(createSoftGradientDrawable(getMediumColor(context)));
                for (int i = 0; i != fl.getChildCount(); i++)
                {
                    View child = fl.getChildAt(i);
                    if (child instanceof androidx.appcompat.widget.AppCompatImageView)
                    {
                        androidx.appcompat.widget.AppCompatImageView iv = (androidx.appcompat.widget.AppCompatImageView)child;
                        iv.setColorFilter(new PorterDuffColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY));
                    }
                    else if (child instanceof BaselineLayout)
                    {
                        BaselineLayout bl = (BaselineLayout)child;
                        setTextColorRecursive(context,bl,getDarkColor(context));
                    }
                }
            }
            else if (view instanceof com.google.android.material.bottomnavigation.BottomNavigationMenuView)
            {
                // No coloring of its own; each item view is walked and handled by the branch
                // above.
                com.google.android.material.bottomnavigation.BottomNavigationMenuView nv = (com.google.android.material.bottomnavigation.BottomNavigationMenuView)view;
                for (int i = 0; i != nv.getChildCount(); i++)
                {
                    applyColorsToTree(context,nv.getChildAt(i),colorHook);
                }
            }
            else if (view instanceof com.google.android.material.bottomnavigation.BottomNavigationView)
            {
                // A bypassed view is skipped whole, children included.
                com.google.android.material.bottomnavigation.BottomNavigationView ntv = (com.google.android.material.bottomnavigation.BottomNavigationView)view;
                if (!isBypassed(context,ntv))
                {
                    ntv.setBackground(createSoftGradientDrawable(getMediumColor(context)));
                    for (int i = 0; i != ntv.getChildCount(); i++)
                    {
                        applyColorsToTree(context,ntv.getChildAt(i),colorHook);
                    }
                }
            }
            else
            {
                // This check is outside the else chain: CollapsingToolbarLayout is a FrameLayout,
                // so after its scrim is handled it continues into the FrameLayout branch below.
                // Only a layout that already has a scrim gets one, and the second setContentScrim
                // replaces the first, leaving a solid dark scrim.
                if (view instanceof com.google.android.material.appbar.CollapsingToolbarLayout)
                {
                    com.google.android.material.appbar.CollapsingToolbarLayout nv = (com.google.android.material.appbar.CollapsingToolbarLayout)view;
                    Drawable contentScrim = nv.getContentScrim();
                    if (contentScrim != null)
                    {
                        int color = getSystemColor(context);
                        assureManaged();
                        GradientDrawable gd = createGradientDrawable(color,false);
                        nv.setContentScrim(gd);
                        nv.setContentScrim(new ColorDrawable(getDarkColor(context)));
                    }
                }

                // Must be above ViewGroup
                if (view instanceof FrameLayout)
                {
                    FrameLayout fl = (FrameLayout)view;
                    // A bypassed FrameLayout, or one with no background, neither recolors nor sets
                    // bit 0x10, so its children keep the state inherited from above.
                    long keptFlags = bypassFlags;
                    Drawable bgDrawable = fl.getBackground();
                    if (!isBypassed(context,fl) && bgDrawable != null)
                    {
                        // While bit 0x10 is set, LinearLayouts inside this layout keep their
                        // backgrounds; the LinearLayout branch tests the same bit as 16. It is
                        // cleared again after the children, unless an enclosing layout set it.
                        bypassFlags |= 0x10;
                        fl.setBackground(createSoftGradientDrawable(getMediumColor(context)));
                    }
                    // Balanced depth counting, as in the LinearLayout branch.
                    if (AnalyticsUtils.viewTagContains(context,fl,R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN))
                        bypassDepth++;

                    try
                    {
                        for (int i = 0; i != fl.getChildCount(); i++)
                        {
                            applyColorsToTree(context,fl.getChildAt(i),colorHook);
                        }
                    }
                    finally
                    {
                        if (AnalyticsUtils.viewTagContains(context,fl,R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN))
                            bypassDepth--;

                        if ((keptFlags & 0x10) == 0)
                        {
                            bypassFlags &= ~0x10;
                        }
                    }
                }
                else if (view instanceof androidx.viewpager.widget.ViewPager)
                {
                    // Only pages currently attached as children are colored; pages the pager
                    // creates later need another pass.
                    androidx.viewpager.widget.ViewPager vpv = (androidx.viewpager.widget.ViewPager)view;
                    for (int i = 0; i != vpv.getChildCount(); i++)
                    {
                        applyColorsToTree(context,vpv.getChildAt(i),colorHook);
                    }
                }
                else if (view instanceof ActionMenuView)
                {
                    // Bypass skips both the background and the children; the soft-roll tag selects
                    // the soft gradient over the standard one.
                    ViewGroup vg = (ViewGroup)view;
                    if (!isBypassed(context,vg))
                    {
                        GradientDrawable gd = null;
                        if (AnalyticsUtils.viewTagContains(context,view,R.string.j42tag_DYNAMIC_COLOR_GRADIENT_SOFT_ROLL))
                            gd = createSoftGradientDrawable(getMediumColor(context));
                        else
                            gd = createGradientDrawable(getMediumColor(context),false);
                        vg.setBackground(gd);
                        for (int i = 0; i != vg.getChildCount(); i++)
                        {
                            applyColorsToTree(context,vg.getChildAt(i),colorHook);
                        }
                    }
                }
                else if (view instanceof androidx.appcompat.widget.AppCompatSpinner)
                {
                    // Only direct TextView children are handled: an existing background is
                    // multiplied by medium. The popup list gets a solid primary background.
                    androidx.appcompat.widget.AppCompatSpinner vg = (androidx.appcompat.widget.AppCompatSpinner)view;
                    for (int i = 0; i != vg.getChildCount(); i++)
                    {
                        View child = vg.getChildAt(i);
                        if (child instanceof TextView)
                        {
                            TextView tv = (TextView)child;
                            Drawable bgDrawable = tv.getBackground();
                            if (bgDrawable == null)
                            {
                                tv.setBackground(new ColorDrawable(0xffff0000));
                            }
                            else
                                bgDrawable.setColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY);
                        }
                    }
                    ColorDrawable dd = new ColorDrawable(getPrimaryColor(context));
                    vg.setPopupBackgroundDrawable(dd);
                }
                else if (view instanceof BaselineLayout)
                {
                    {
                        // AppCompatTextView children are not colored here; every other child is
                        // walked.
                        ViewGroup vg = (BaselineLayout)view;
                        for (int i = 0; i != vg.getChildCount(); i++)
                        {
                            View child = vg.getChildAt(i);
                            if (child instanceof androidx.appcompat.widget.AppCompatTextView)
                            {
                                androidx.appcompat.widget.AppCompatTextView cv = (androidx.appcompat.widget.AppCompatTextView)child;
                                String vName = context.getResources().getResourceEntryName(cv.getId());
                                if (vName != null)
                                {
                                    vName.equals("largeLabel");
                                }
                            }
                            else
                                applyColorsToTree(context,child,colorHook);
                        }
                    }
                }
                else if (view instanceof WebView)
                {
                    WebView wv = (WebView)view;
                    wv.setBackgroundColor(0xffff0000);
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view instanceof TvView)
                {
                    TvView tvv = (TvView)view;
                    tvv.setBackgroundColor(0xff00ff00);
                }
                else if (view instanceof ViewStub)
                {
                    ViewStub tvv = (ViewStub)view;
                    tvv.setBackgroundColor(0xffff0000);
                }
                else if (view instanceof VideoView)
                {
                    VideoView vv = (VideoView)view;
                    vv.setBackgroundColor(0xff0000ff);
                }
                else if (view instanceof ViewGroup)
                {
                    // Any other container gets tintViewGroupBackground and all its children
                    // walked. A plain View that matches no branch gets only the font and the
                    // hooks.
                    ViewGroup vg = (ViewGroup)view;
                    tintViewGroupBackground(context,vg);
                    for (int i = 0; i != vg.getChildCount(); i++)
                    {
                        applyColorsToTree(context,vg.getChildAt(i),colorHook);
                    }
                }
            }
        }
        if (colorHook != null)
        {
            // Runs for every visited view, after its branch and all of its children, unless an
            // exception left the method earlier.
            colorHook.onColorApplied(context,view);
        }
    }

    /**
     * Walks a menu and tints each icon.
     */

    public static void tintMenuIcons(Context context, Menu menu)
    {
        // Each icon is converted to a BitmapDrawable and set back as the item's icon; if the
        // conversion yields null the original stays. Submenus are handled by recursion, so every
        // level is tinted. The menu must not be null.
        for (int i = 0; i != menu.size(); i++)
        {
            MenuItem menuItem = menu.getItem(i);
            Drawable icon = menuItem.getIcon();
            if (icon != null)
            {
                BitmapDrawable bd = DrawableUtils.convert(context,BitmapDrawable.class,icon);
                if (bd != null)
                {
                    // A multiplier of all ones keeps each channel and the accent is added, clamped
                    // at 255: a black pixel becomes the accent, and a channel of 0xF0 plus an
                    // accent channel of 0x80 clamps to 0xFF, so light icons wash toward white.
                    bd.setColorFilter(new LightingColorFilter(0xFFFFFFFF, getAccentColor(context)));
                    menuItem.setIcon(bd);
                }
            }
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null)
                tintMenuIcons(context, subMenu);
        }
    }

    /**
     * Sets the text color for the given menu item.
     */

    public static void tintMenuItemTitle(Context context, MenuItem menuItem)
    {
        // A null item or empty title is skipped. Otherwise the title is copied into a
        // SpannableString, spans of a styled title included, and one accent span is laid over its
        // full length.
        if (menuItem == null) return;
        {
            // Set the color of menu items

            CharSequence title = menuItem.getTitle();

            if (title != null && title.length() > 0)
            {
                SpannableString s = new SpannableString(title);
                int accentColor = getAccentColor(context);
                s.setSpan(new ForegroundColorSpan(accentColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menuItem.setTitle(s);
            }
        }
    }

    /**
     * Shifts hue by degrees and saturation and value by fractions, folding results that leave the
     * range back in. Every getter passes zero shifts, so there it only passes the color through
     * HSV. HSVToColor returns an opaque color, so alpha is always dropped: a palette color with
     * partial alpha comes back fully opaque.
     */
    public static int adjustColor(int color, int hueShift, float satShift, float valueShift)
    {
        assureManaged();
        float[] hsv = new float[]{0, 0, 0};
        Color.colorToHSV(color, hsv);

        // Example: hue 350 shifted by 20 gives 370, which becomes 360 - 370 = -10 and then -10 +
        // 360 = 350.
        hsv[0] += hueShift;
        if (!(hsv[0] <= 360.0f)) hsv[0] = 360.0f - hsv[0];
        if (!(hsv[0] >= 0.0f)) hsv[0] += 360.0f;
        // Example: saturation 0.9 plus 0.2 gives 1.1, which becomes 1 - 1.1 = -0.1 and then -0.1 +
        // 1 = 0.9; value folds the same way.
        hsv[1] += satShift;
        if (!(hsv[1] <= 1.0f)) hsv[1] = 1.0f - hsv[1];
        if (!(hsv[1] >= 0.0f)) hsv[1] += 1.0f;
        hsv[2] += valueShift;
        if (!(hsv[2] <= 1.0f)) hsv[2] = 1.0f - hsv[2];
        if (!(hsv[2] >= 0.0f)) hsv[2] += 1.0f;

        return Color.HSVToColor(hsv);
    }

    /**
     * Bitmap or nine-patch backgrounds keep their pixels and are multiplied by medium; anything
     * else, including no background, a ColorDrawable or a gradient, is replaced by solid primary.
     * Bypassed groups are left alone, and an exception is logged rather than ending the walk.
     */
    public static void tintViewGroupBackground(Context context, ViewGroup vg)
    {
        assureManaged();

        if (!isBypassed(context,vg))
        {
            try
            {
                Drawable bgDrawable = vg.getBackground();
                if (bgDrawable instanceof BitmapDrawable || bgDrawable instanceof NinePatchDrawable)
                    bgDrawable.setColorFilter(getMediumColor(context), PorterDuff.Mode.MULTIPLY);
                else
                    vg.setBackgroundColor(getPrimaryColor(context));
            }
            catch (Exception e)
            {
                StringUtils.logException("J42UC4148E: Apply BG Tint color",e);
            }
        }
    }

    /**
     * Builds a three-stop gradient in the color's hue and saturation with only the HSV value
     * changed: a quarter of full brightness at both ends and three quarters in the middle, or 0.95
     * when inverted, so the inverted form has the brighter middle. A gray input stays gray, every
     * stop is opaque, and the orientation is whatever gradientOrientation holds at the call.
     */
    public static GradientDrawable createGradientDrawable(int color, boolean invertGradient)
    {
        int[] colors = new int[3];

        assureManaged();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        hsv[2] = 0.25f;
        int b25 = Color.HSVToColor(hsv);

        hsv[2] = 0.75f;
        int b75 = Color.HSVToColor(hsv);

        hsv[2] = 0.95f;
        int f95 = Color.HSVToColor(hsv);

        colors[0] = b25;
        colors[1] = invertGradient ? f95 : b75;
        colors[2] = b25;

        GradientDrawable gd = new GradientDrawable(gradientOrientation, colors);

        return gd;
    }

    /**
     * Same three-stop shape with less contrast: value 0.5 at both ends and 0.8 in the middle,
     * never inverted.
     */
    public static GradientDrawable createSoftGradientDrawable(int color)
    {
        int[] colors = new int[3];

        assureManaged();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        hsv[2] = 0.5f;
        int b50 = Color.HSVToColor(hsv);

        hsv[2] = 0.8f;
        int f80 = Color.HSVToColor(hsv);

        colors[0] = b50;
        colors[1] = f80;
        colors[2] = b50;

        GradientDrawable gd = new GradientDrawable(gradientOrientation, colors);

        return gd;
    }

    /**
     * Returns the primary color of the current palette.
     */
    public static int getPrimaryColor(Context context)
    {
        // The resource is resolved through the context on every call, nothing cached. For palette
        // 14 the 0 passes through adjustColor and comes back as opaque black.
        assureManaged();
        int primaryColor = 0;
        if (paletteIndex == 14)
        {
            // The dynamic palette yields no primary color.
            primaryColor = 0;
        }
        else
        {
            primaryColor = context.getResources().getColor(primaryColorIds[paletteIndex]);
        }
        return adjustColor(primaryColor,0,0.0f,0.0f);
    }

    public static int getAccentColor(Context context)
    {
        // For palette 14 the color is computed rather than read from a resource; any other index
        // reads accentColorIds.
        assureManaged();
        int accentColor = 0;
        if (paletteIndex == 14)
        {
            switch (themeMode)
            {
                case NORMAL:
                case REVERSE:
                    float[] hsv2 = new float[]
                        {
                            0, 0, 0
                        };
                    // Both modes start from color 0, whose HSV value of 0 is below 0.5, so the
                    // first branch below is the one taken and the zero saturation stays zero.
                    Color.colorToHSV(0, hsv2);
                    if (hsv2[ 2] < 0.5)
                    {
                        hsv2[ 2] = (float) Math.abs(MathUtils.mapRange(hsv2[ 2], 0, 0.5, 0.65, 1.0));
                        hsv2[ 1] *= 0.25f;
                    }
                    else
                    {
                        hsv2[ 2] = (float) Math.abs(MathUtils.mapRange(hsv2[ 2], 0.5, 1.0, 0.0, 0.35));
                        hsv2[ 1] *= 1.25f;
                    }
                    accentColor = Color.HSVToColor(hsv2);
                    break;
            }
        }
        else
        {
            accentColor = context.getResources().getColor(accentColorIds[paletteIndex]);
        }
        return adjustColor(accentColor,0,0.0f,0.0f);
    }

    public static int getDarkColor(Context context)
    {
        // Palette 14 builds the color from 0, so hue stays 0: NORMAL asks setBrightness for 20
        // percent and setSaturation for 90, REVERSE for 100 and 0.
        assureManaged();
        int darkColor = 0;
        if (paletteIndex == 14)
        {
            switch (themeMode)
            {
                case NORMAL:
                    darkColor = setBrightness(0,20);
                    darkColor = setSaturation(darkColor,90);
                    break;
                case REVERSE:
                    darkColor = setBrightness(0,100);
                    darkColor = setSaturation(darkColor,0);
                    break;
            }
        }
        else
        {
            darkColor = context.getResources().getColor(darkColorIds[paletteIndex]);
        }
        return adjustColor(darkColor,0,0.0f,0.0f);
    }

    public static int getMediumColor(Context context)
    {
        // Palette 14 uses full brightness in both modes, with saturation 20 for NORMAL and 50 for
        // REVERSE, on hue 0.
        assureManaged();
        int mediumColor = 0;
        if (paletteIndex == 14)
        {
            switch (themeMode)
            {
                case NORMAL:
                    mediumColor = setBrightness(0,100);
                    mediumColor = setSaturation(mediumColor,20);
                    break;
                case REVERSE:
                    mediumColor = setBrightness(0,100);
                    mediumColor = setSaturation(mediumColor,50);
                    break;
            }
        }
        else
        {
            mediumColor = context.getResources().getColor(mediumColorIds[paletteIndex]);
        }
        return adjustColor(mediumColor,0,0.0f,0.0f);
    }

    public static int getSystemColor(Context context)
    {
        // Palette 14 uses brightness 33 and saturation 25 for NORMAL, 50 and 50 for REVERSE, on
        // hue 0.
        assureManaged();
        int systemColor = 0;
        if (paletteIndex == 14)
        {
            switch (themeMode)
            {
                case REVERSE:
                    systemColor = setBrightness(0,50);
                    systemColor = setSaturation(systemColor,50);
                    break;
                case NORMAL:
                    systemColor = setBrightness(0,33);
                    systemColor = setSaturation(systemColor,25);
                    break;
            }
        }
        else
        {
            systemColor = context.getResources().getColor(systemColorIds[paletteIndex]);
        }
        return adjustColor(systemColor,0, 0.0f, 0.0f);
    }

    /**
     * True for a view carrying the bypass tag, or for any view while the walk is inside a
     * LinearLayout or FrameLayout tagged to bypass its children; the depth is global, so the tag
     * on the view itself is not needed.
     */
    public static boolean isBypassed(Context context, View view)
    {
        if (AnalyticsUtils.viewTagContains(context,view,R.string.j42tag_DYNAMIC_COLOR_BYPASS)) return true;
        return bypassDepth > 0;
    }

    public static int getDividerColor(Context context)
    {
        // Dividers share the dark color, so they follow palette and mode changes with it.
        return getDarkColor(context);
    }

    /** Raises the HSV value by amount percent, clamped; alpha is kept. */
    public static int shiftColor(int color, int amount)
    {
        // Example: value 0.5 with amount 30 gives 0.8; amount 80 would give 1.3 and is clamped to
        // 1. Negative amounts darken the same way, down to 0.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.max(0.0f, Math.min(1.0f, hsv[2] + amount / 100.0f));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** Sets the alpha to percent of opaque. */
    public static int fadeColor(int color, int percent)
    {
        // Integer arithmetic: percent 50 gives 255 * 50 / 100 = 127, alpha 0x7F. Percent is not
        // clamped, and 200 gives 510, whose low eight bits 0xFE become the alpha after the shift.
        return (color & 0x00FFFFFF) | ((255 * percent / 100) << 24);
    }

    public static int setBrightness(int color,int percent)
    {
        // Keeps hue and saturation and replaces the HSV value with percent mapped onto 0..1 and
        // then clamped; the result is opaque, since HSVToColor sets full alpha.
        assureManaged();
        float[] hsv = new float[]
            {
                0, 0, 0
            };
        Color.colorToHSV(color, hsv);

        hsv[2] = (float) MathUtils.mapRange(percent, 0.0, 100.0, 0.0,1.0);
        hsv[2] = hsv[2] < 0.0f ? 0.0f : hsv[2] > 1.0f ? 1.0f : hsv[2];

        int result = Color.HSVToColor(hsv);

        return result;
    }

    public static int setSaturation(int color,int percent)
    {
        // Keeps hue and value and replaces saturation with percent mapped onto 0..1 and clamped;
        // alpha is reset to opaque here too.
        assureManaged();
        float[] hsv = new float[]
                {
                        0, 0, 0
                };
        Color.colorToHSV(color, hsv);

        hsv[1] = (float) MathUtils.mapRange(percent, 0.0, 100.0, 0.0, 1.0);
        hsv[1] = hsv[1] < 0.0f ? 0.0f : hsv[1] > 1.0f ? 1.0f : hsv[1];

        int result = Color.HSVToColor(hsv);

        return result;
    }

    /**
     * Set the text color for all TextViews recursively within a view heirarchy.
     *
     * @param color
     */

    public static void setTextColorRecursive(Context context,View view, int color)
    {
        // Containers are only walked, never colored; leaf TextViews take the color unless
        // isBypassed holds. The context is used only for the bypass check.
        if ((view instanceof ViewGroup))
        {
            ViewGroup vg = (ViewGroup)view;
            for (int i = 0; i != vg.getChildCount(); i++)
            {
                setTextColorRecursive(context,vg.getChildAt(i),color);
            }
        }
        else if (view instanceof TextView)
        {
            if (!isBypassed(context,view))
            {
                TextView tv = (TextView)view;
                tv.setTextColor(color);
            }
        }
    }

    public static void recolorText(Context context, View view)
    {
        // Every caller shown passes a TextView; any other view that is not bypassed would fail the
        // cast. A ColorDrawable background holding one of the base theme colors is swapped for the
        // current palette's version of it.
        if (!isBypassed(context,view))
        {
            TextView tv = (TextView)view;
            Drawable background = tv.getBackground();
            int textColor = tv.getCurrentTextColor();
            if (background instanceof ColorDrawable)
            {
                ColorDrawable colorDrawable = (ColorDrawable)background;
                int backgroundColor = colorDrawable.getColor();
                int mappedBackgroundColor = mapThemeColor(context,backgroundColor);
                if (backgroundColor != mappedBackgroundColor)
                    tv.setBackgroundColor(mappedBackgroundColor);
            }
            // Text equal to a base theme color is mapped, such as base dark becoming getDarkColor.
            // Any other color, like a gray, maps to itself and so becomes the accent, as does a
            // base color the current palette maps to the identical value.
            textColor = tv.getCurrentTextColor();
            int mappedTextColor = mapThemeColor(context,textColor);
            if (textColor != mappedTextColor)
                tv.setTextColor(mappedTextColor);
            else
                tv.setTextColor(getAccentColor(context));
        }
    }

    public static int mapThemeColor(Context context, int color)
    {
        // The base colors are loaded once from the unnumbered resources; if the base primary is 0,
        // the cache looks empty and the five lookups repeat on every call.
        if (cachedPrimary == 0)
        {
            cachedPrimary = context.getResources().getColor(R.color.colorPrimary);
            cachedAccent = context.getResources().getColor(R.color.colorAccent);
            cachedDark = context.getResources().getColor(R.color.colorPrimaryDark);
            cachedMedium = context.getResources().getColor(R.color.colorPrimaryMedium);
            cachedSystem = context.getResources().getColor(R.color.colorPrimarySystem);
        }
        int newColor = color;
        // Exact equality decides, checked in this order, so if two base colors are equal the
        // earlier one wins. A color matching none is returned unchanged.
        if (color == cachedPrimary)
            newColor = getPrimaryColor(context);
        else if (color == cachedAccent)
            newColor = getAccentColor(context);
        else if (color == cachedDark)
            newColor = getDarkColor(context);
        else if (color == cachedMedium)
            newColor = getMediumColor(context);
        else if (color == cachedSystem)
            newColor = getSystemColor(context);
        return newColor;
    }

    @Override
    public void onAttach(Context context)
    {
    }

    @Override
    public void onConfigChanged(Context context, boolean isInitial)
    {
    }

    @Override
    public void onVisibilityChanged(Context context, boolean isVisible)
    {
        // Any visibility change, shown or hidden, restarts the call count.
        nestingDepthCount = 0;
    }

    @Override
    public void onDetach(Context context)
    {
    }

    @Override
    public void markManaged()
    {
        // Sets the flag for the whole class; nothing in this class sets it back to false.
        managed = true;
    }

    public static void assureManaged()
    {
        // Never throws: an unmanaged class only reports, with Logger.logOnce gating the crash log,
        // and callers carry on with their coloring.
        if (!managed && Logger.logOnce(""))
        {
            Logger.logCrash(new AppException("J42UC4271D: Controller is not managed."));
        }
    }

    @Override
    public void onDestroy()
    {
        // After clearing, the next pass treats every switch as new and wraps whatever track and
        // thumb drawables it then has; the lists also stop holding references to the views.
        trackedSwitchCompats.clear();
        trackedSwitches.clear();
        trackedSeekBars.clear();
    }
}
