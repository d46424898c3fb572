/*
 * Resolves a flag icon for a locale's country on whatever thread runs it, and passes a drawable to
 * the callback through DrawableUtils.runOnUiThread. The country code selects a zip entry from the
 * raw flags resource: for example, "DE" gives "DE_64.webp", which is lowercased to "de_64.webp".
 * The bitmap is scaled to 48 dp square. An empty country or a null bitmap falls back to
 * DrawableUtils.loadScaledIcon. An exception delivers null to the callback about two seconds
 * later.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.common.ResultCallback;
import app.dialog.NlsStrings;
import app.logging.Logger;
import app.util.text.StringUtils;

import com.symevex.auditoryexamples.R;

import java.util.Locale;

/**
 * Loads nation flags.
 */
public final class FlagLoader implements Runnable {
    public final Locale locale;
    public final Context context;
    public final ResultCallback callback;

    public FlagLoader(Locale locale, Context context, ResultCallback callback) {
        this.locale = locale;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String country = locale.getCountry();
            // An empty country, as in a language-only locale, is replaced by the country of the
            // locale NlsStrings returns for this context.
            if (country != null && country.isEmpty()) {
                country = NlsStrings.getInstance().getLocale(context).getCountry();
            }
            String flag = country + "_64.webp";
            // The name equals the bare suffix only when the country is still empty after the
            // fallback, so no flag entry can be named.
            if (flag.equals("_64.webp")) {
                BitmapDrawable drawable = DrawableUtils.loadScaledIcon(context);
                DrawableUtils.runOnUiThread(context, drawable, callback);
            } else {
                Bitmap result = ZipBitmapLoader.loadBitmapFromZip(context, R.raw.j42_world_flags_64x64, flag.toLowerCase(Locale.ROOT));
                int width = DeviceInfo.dpToPx(48);
                int height = width;
                // A scaling failure is logged and the unscaled bitmap is kept; a non-positive size
                // skips scaling.
                if (result != null && width > 0 && height > 0) {
                    try {
                        result = Bitmap.createScaledBitmap(result, width, height, false);
                    } catch (Exception exception) {
                        Logger.logCrash(exception);
                    }

                }
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), result);
                // When the loader returned null, the default icon is sent instead of an empty
                // drawable.
                if (result != null) {
                    DrawableUtils.runOnUiThread(context, drawable, callback);
                } else {
                    DrawableUtils.runOnUiThread(context, DrawableUtils.loadScaledIcon(context), callback);
                }
            }
        } catch (Exception exception) {
            StringUtils.logException("J42UI1915E:", exception);
            // Here the context is cast to Activity; the null result then reaches the callback on
            // the UI thread after 2000 ms.
            ThreadUtils.showAfterDelay(
                    (Activity) context,
                    2000,
                    new Runnable() {
                       @Override
                       public void run() {
                           callback.onResult(null);
                       }
                    }
            );
        }
    }
}
