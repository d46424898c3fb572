package app.device.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.symevex.auditoryexamples.R;
import com.symevex.auditoryexamples.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ThemeAndFlagsTest {
    static final int UN_225_GREY = 0xFF9E9E9E;

    static Bitmap flag(Activity activity, Locale locale) throws InterruptedException {
        Bitmap[] out = new Bitmap[1];
        new FlagLoader(locale, activity, drawable -> { out[0] = ((BitmapDrawable) drawable).getBitmap(); return null; }).run();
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
        Bitmap unknown = flag(activity, new Locale("xx", "ZZ"));
        assertEquals(UN_225_GREY, unknown.getPixel(1, 1));
        assertFalse(ZipBitmapLoader.resourceBitmapCache.get(R.raw.j42_world_flags_64x64).containsKey("zz_64.webp"));
    }

    /** At each palette index the screen takes that entry's primary colour and its toolbar that entry's gradient. */
    @Test
    public void paletteColoursTheToolbarAndBackground() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View toolbar = main.findViewById(R.id.app_main_toolbar);
        ViewGroup root = (ViewGroup) toolbar.getParent();
        for (int index : new int[] {3, 9}) {
            ThemeColorizer.paletteIndex = index;
            ThemeColorizer.applyColors(main, main.findViewById(android.R.id.content), false, false);
            int primary = main.getResources().getColor(ThemeColorizer.primaryColorIds[index]);
            int medium = main.getResources().getColor(ThemeColorizer.mediumColorIds[index]);
            assertEquals(primary, ((ColorDrawable) root.getBackground()).getColor());
            assertArrayEquals(ThemeColorizer.createGradientDrawable(medium, false).getColors(),
                ((GradientDrawable) toolbar.getBackground()).getColors());
        }
    }

    /** With the probe hosts on this machine, where nothing answers on port 53, the check answers false. */
    @Test
    public void checkInternetAnswersFalseWithLocalProbeHosts() throws InterruptedException {
        assertEquals("127.0.0.1", System.getProperty("auditoryexamples.probeHosts"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Boolean[] online = new Boolean[1];
        FullscreenController.checkInternet(activity, "TEST", true, reachable -> { online[0] = reachable; return null; });
        for (int i = 0; i < 200 && online[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.FALSE, online[0]);
    }
}
