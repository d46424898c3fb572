/*
 * Robolectric tests for the device-info helpers around theming, flags and fullscreen. They cover
 * flag loading from the bundled zip with its fallback icon, tinted image crops, and the
 * ThemeColorizer colour walk over toggles, navigation views, toolbars, seek bars and bypass
 * groups. They also cover fullscreen toggling with callbacks, the app chooser's blacklist and the
 * offline check. Results that arrive through posted callbacks are collected in one-element arrays
 * and polled with short sleeps while the main looper is idled, so queued work runs inside the
 * test.
 */
package app.device.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.symevex.android42.types.J42Toolbar;

import com.symevex.auditoryexamples.R;
import com.symevex.auditoryexamples.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dialog.NlsStrings;
import app.hint.CircleToggle;
import core.common.ToggleCallback;

/**
 * Runs each test on the JVM against Robolectric's Android classes, which supply the activities,
 * package manager and shadows used below.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeAndFlagsTest {
    /**
     * The colour the tests expect at pixel (1, 1) of the un_225 fallback icon and not of a real
     * flag.
     */
    static final int UN_225_GREY = 0xFF9E9E9E;

    static Bitmap flag(Activity activity, Locale locale) throws InterruptedException {
        Bitmap[] out = new Bitmap[1];
        // The callback expects a BitmapDrawable and stores its bitmap in the array, which the
        // lambda can write although the local itself is effectively final.
        new FlagLoader(locale, activity, drawable -> { out[0] = ((BitmapDrawable) drawable).getBitmap(); return null; }).run();
        // Waits up to 50 rounds of 20 ms, about one second, idling the main looper so a result
        // posted to it is delivered; a null return means none came.
        for (int i = 0; i < 50 && out[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    /** A country in the zip gets its flag; one that is not gets the un_225 icon. */
    @Test
    public void flagForACountryOrTheDefaultIcon() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap us = flag(activity, Locale.US);
        // The flag is the zip's us_64.webp entry, scaled to 48 dp.
        assertNotNull(ZipBitmapLoader.resourceBitmapCache.get(R.raw.j42_world_flags_64x64).get("us_64.webp"));
        assertEquals(DeviceInfo.dpToPx(48), us.getWidth());
        assertNotEquals(UN_225_GREY, us.getPixel(1, 1));
        // xx/ZZ names no flag in the zip.
        Bitmap unknown = flag(activity, new Locale("xx", "ZZ"));
        assertEquals(UN_225_GREY, unknown.getPixel(1, 1));
        // The missing entry is not cached under its own name.
        assertFalse(ZipBitmapLoader.resourceBitmapCache.get(R.raw.j42_world_flags_64x64).containsKey("zz_64.webp"));
        // On a Turkish device "IT" still names it_64.webp, not a dotless "\u0131t_64.webp".
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            flag(activity, Locale.ITALY);
        } finally {
            // Restores the default locale even if the load throws, so later tests do not run under
            // Turkish case rules.
            Locale.setDefault(device);
        }
        assertNotNull(ZipBitmapLoader.resourceBitmapCache.get(R.raw.j42_world_flags_64x64).get("it_64.webp"));
    }

    /** A tinted image is the source in the tint colour, keeping its alpha, one pixel narrower and shorter. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tintedImageIsACroppedTintedCopy() {
        // NATIVE graphics mode draws into real pixel buffers, so getPixel reads actual results.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap source = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        source.eraseColor(0x80808080);
        // Only the second colour's red channel is checked below.
        ImageView image = DrawableUtils.createTintedImage(activity, new BitmapDrawable(activity.getResources(), source), 0xff000000, 0xff8585b6);
        Bitmap tinted = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(7, tinted.getWidth());
        assertEquals(5, tinted.getHeight());
        // The source's 0x80 alpha survives the tint; red may differ from the tint's 0x85 by one to
        // allow for rounding.
        assertEquals(0x80, Color.alpha(tinted.getPixel(0, 0)));
        assertEquals(0x85, Color.red(tinted.getPixel(0, 0)), 1);
    }

    static int background(View view) {
        // Non-colour and null backgrounds give 0, so an assertion against a colour fails instead
        // of throwing.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    /**
     * The walk goes on past a round toggle, which draws in both states, into a navigation view's
     * menu and header, and into a custom toolbar's children.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourWalkReachesPastTogglesIntoMenusHeadersAndToolbars() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int primary = ThemeColorizer.getPrimaryColor(activity);
        LinearLayout row = new LinearLayout(activity);
        CircleToggle toggle = new CircleToggle(activity);
        LinearLayout afterToggle = new LinearLayout(activity);
        row.addView(toggle);
        row.addView(afterToggle);
        // The walk starts at the row, so afterToggle is only coloured if the walk went on past the
        // toggle.
        ThemeColorizer.applyColorsToTree(activity, row, null);
        assertEquals(primary, background(afterToggle));
        // A size is needed for draw to render; drawing once unchecked and once checked covers both
        // states, and the test passes if neither throws.
        toggle.layout(0, 0, 40, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        toggle.draw(canvas);
        toggle.setChecked(true);
        toggle.draw(canvas);

        NavigationView navigation = new NavigationView(activity);
        LinearLayout header = new LinearLayout(activity);
        navigation.addHeaderView(header);
        ThemeColorizer.applyColorsToTree(activity, navigation, null);
        assertEquals(primary, background(header));

        J42Toolbar toolbar = new J42Toolbar(activity, null);
        toolbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The toolbar is attached to the activity's content before the walk, and its container
        // child is what is checked.
        activity.addContentView(toolbar, toolbar.getLayoutParams());
        ThemeColorizer.applyColorsToTree(activity, toolbar, null);
        assertEquals(primary, background(toolbar.container));
    }

    /**
     * A seek bar at its maximum stays there; a frame's and a failed group's bypasses end with
     * them, so a later layout is coloured.
     */
    @Test
    public void colourWalkKeepsValuesAndEndsAFramesBypass() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SeekBar bar = new SeekBar(activity);
        bar.setMax(10);
        bar.setProgress(10);
        // Progress at its maximum must read the same after the walk.
        ThemeColorizer.applyColorsToTree(activity, bar, null);
        assertEquals(10, bar.getProgress());

        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundColor(0xFFFF0000);
        LinearLayout framed = new LinearLayout(activity);
        framed.setBackgroundColor(0xFF00FF00);
        frame.addView(framed);
        // framed keeps its own green instead of the primary colour, because it sits under the
        // frame.
        ThemeColorizer.applyColorsToTree(activity, frame, null);
        assertEquals(0xFF00FF00, background(framed));
        // The tags are matched against the app's strings, as on its own screens.
        NlsStrings.getInstance().loadResources(activity);
        LinearLayout group = new LinearLayout(activity);
        group.setTag(activity.getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS_CHILDREN));
        SeekBar shortBar = new SeekBar(activity);
        // A single-layer progress drawable; the catch below lets the test go on whether or not the
        // walk throws on it.
        shortBar.setProgressDrawable(new LayerDrawable(new Drawable[] {new ColorDrawable(0xFF0000FF)}));
        group.addView(shortBar);
        try {
            ThemeColorizer.applyColorsToTree(activity, group, null);
        } catch (RuntimeException oneLayer) {
            // The walk needs three layers.
        }
        LinearLayout later = new LinearLayout(activity);
        later.setBackgroundColor(0xFF00FF00);
        // This green layout lies outside both earlier subtrees, so getting the primary colour
        // shows that neither bypass stayed in effect.
        ThemeColorizer.applyColorsToTree(activity, later, null);
        assertEquals(ThemeColorizer.getPrimaryColor(activity), background(later));
    }

    /** A delayed toggle hands the change to its callback and runs its end action; null flags leave the action bar alone. */
    @Test
    public void fullscreenToggleRunsItsCallbackAndEndAction() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // beforeToggle only stores its continuation and never runs it, so the end action has to be
        // run by the controller itself.
        List<Runnable> deferred = new ArrayList<>();
        boolean[] ended = {false};
        ToggleCallback callback = new ToggleCallback() {
            @Override public void beforeToggle(boolean fullscreen, Runnable next) { if (next != null) deferred.add(next); }
            @Override public void afterToggle(boolean fullscreen, Runnable next) { }
        };
        FullscreenController.toggleWithDelay(activity, true, null, callback, () -> ended[0] = true, new View(activity));
        // Polls up to 100 rounds of 10 ms with the looper idled, ending early once the end action
        // has run.
        for (int i = 0; i < 100 && !ended[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ended[0]);
        // Exactly one continuation was offered to beforeToggle.
        assertEquals(1, deferred.size());

        FullscreenController.setFullscreen(activity, null, true, null);
        assertTrue(activity.getSupportActionBar().isShowing());
        // Called with no callback, end action or view; the test only requires that it does not
        // throw.
        FullscreenController.toggleWithDelay(activity, false, null, null, null);
    }

    /** The chooser opens for an app that handles the intent, and not when every such app is blacklisted. */
    @Test
    public void chooserLeavesOutBlacklistedApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/app"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.vendor.store";
        store.activityInfo.name = "com.vendor.store.Open";
        // Registers the one activity the shadow package manager will report as handling this
        // intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, store);
        // With no blacklist the chooser opens and the call answers true.
        assertTrue(FullscreenController.startChooser(activity, intent, "Select", 1, null));
        // One app matching two entries is left out once.
        assertFalse(FullscreenController.startChooser(activity, intent, "Select", 1, List.of("vendor", "store")));
    }

    /** At each palette index the screen takes that entry's primary colour and its toolbar that entry's gradient. */
    @Test
    public void paletteColoursTheToolbarAndBackground() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View toolbar = main.findViewById(R.id.app_main_toolbar);
        ViewGroup root = (ViewGroup) toolbar.getParent();
        for (int index : new int[] {3, 9}) {
            // Set before applyColors; the expected colours are then read from the arrays at the
            // same index.
            ThemeColorizer.paletteIndex = index;
            ThemeColorizer.applyColors(main, main.findViewById(android.R.id.content), false, false);
            int primary = main.getResources().getColor(ThemeColorizer.primaryColorIds[index]);
            int medium = main.getResources().getColor(ThemeColorizer.mediumColorIds[index]);
            // The root is the toolbar's parent, whose background must be the entry's primary
            // colour.
            assertEquals(primary, ((ColorDrawable) root.getBackground()).getColor());
            // Gradients are compared by their colour arrays; the expected side is built by
            // createGradientDrawable with the same medium colour.
            assertArrayEquals(ThemeColorizer.createGradientDrawable(medium, false).getColors(),
                ((GradientDrawable) toolbar.getBackground()).getColors());
        }
    }

    /** With the probe hosts on this machine, where nothing answers on port 53, the check answers false. */
    @Test
    public void checkInternetAnswersFalseWithLocalProbeHosts() throws InterruptedException {
        // The build must set this system property; if it does not, the test fails here first.
        assertEquals("127.0.0.1", System.getProperty("auditoryexamples.probeHosts"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Boolean[] online = new Boolean[1];
        FullscreenController.checkInternet(activity, "TEST", true, reachable -> { online[0] = reachable; return null; });
        // Waits up to 200 rounds of 20 ms, about four seconds, for the answer to be posted.
        for (int i = 0; i < 200 && online[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Boolean.FALSE rather than null tells an answered false apart from no answer at all.
        assertEquals(Boolean.FALSE, online[0]);
    }
}
