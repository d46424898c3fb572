/*
 * Turns Android drawables into bitmaps or bitmap-backed drawables and applies colour filters to
 * them. convert picks a path from the requested class and the drawable's runtime type:
 * bitmap-backed drawables give up their existing bitmap, nine-patches are drawn at intrinsic size,
 * state lists recurse on their current state, and vector, adaptive and colour drawables go through
 * renderToBitmap. createTintedImage builds on convert, and loadScaledIcon pairs with runOnUiThread
 * to hand an icon to a callback through BitmapDelivery.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.widget.ImageView;

import app.common.AppException;
import app.common.ResultCallback;
import app.logging.Logger;
import app.util.text.StringUtils;
import com.symevex.auditoryexamples.R;
import lib.base.tools.common.impl.util.core.MathUtils;

public class DrawableUtils {
    /**
     * Scales a bitmap-backed icon resource to a 48 dp square without filtering; a non-bitmap
     * resource yields null, and a failed scale is logged and the unscaled bitmap is kept.
     */
    public static BitmapDrawable loadScaledIcon(final Context context) {
        final Drawable drawable = context.getResources().getDrawable(R.drawable.un_225);
        BitmapDrawable bitmapDrawable;
        if (drawable instanceof BitmapDrawable) {
            final int px = DeviceInfo.dpToPx(48);
            final Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            Bitmap scaledBitmap = bitmap;
            if (bitmap != null && px > 0) {
                try {
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, px, px, false);
                }
                catch (Exception ex) {
                    Logger.logCrash(ex);
                }
            }
            bitmapDrawable = new BitmapDrawable(context.getResources(), scaledBitmap);
        }
        else {
            bitmapDrawable = null;
        }
        return bitmapDrawable;
    }

    /**
     * context must be an Activity, since it is cast; ThreadUtils later runs the BitmapDelivery,
     * which hands the drawable to the callback.
     */
    public static void runOnUiThread(final Context context, final BitmapDrawable bitmapDrawable, final ResultCallback resultCallback) {
        ThreadUtils.showAfterDelay((Activity)context, 10L, new BitmapDelivery(resultCallback, bitmapDrawable));
    }

    /**
     * Returns a new ARGB_8888 copy multiplied by color, with color's alpha byte replaced by a
     * value derived from transparency, a percentage. Returns null for null input or on failure.
     */
    public static Bitmap tint(final Bitmap bitmap, final int color, final int transparency) {
        Bitmap tinted = null;
        if (bitmap != null) {
            try {
                final Paint paint = new Paint();
                // Masking with 0xFFFFFF keeps only the colour's RGB, and the mapped transparency
                // becomes the top byte; MULTIPLY then scales each source pixel by that colour.
                paint.setColorFilter(new PorterDuffColorFilter((color & 0xFFFFFF) | ((int) MathUtils.mapRange(transparency, 0.0, 100.0, 255.0, 0.0) << 24), PorterDuff.Mode.MULTIPLY));
                tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(tinted);
                // Matching the source density makes the copy scale like the original when drawn.
                canvas.setDensity(bitmap.getDensity());
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            }
            catch (Exception ex) {
                StringUtils.logException("J42UI0474E:", ex);
            }
        }
        return tinted;
    }

    /**
     * Because of isAssignableFrom, a request for Bitmap or a supertype such as Object takes the
     * Bitmap path; a class that fits neither branch yields null. The final cast is unchecked, so
     * the requested type must match what the branch produces.
     */
    public static <T> T convert(final Context context, final Class<T> clazz, final Drawable drawable) {
        Object o;
        if (clazz.isAssignableFrom(Bitmap.class)) {
            try {
                if (drawable instanceof NinePatchDrawable) {
                    final NinePatchDrawable ninePatch = (NinePatchDrawable)drawable;
                    // Nine-patches have no single backing bitmap, so one is painted at intrinsic
                    // size; a drawable paints only inside its bounds, hence setBounds.
                    final Bitmap bitmap = Bitmap.createBitmap(ninePatch.getIntrinsicWidth(), ninePatch.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    o = bitmap;
                    final Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                else if (drawable instanceof StateListDrawable) {
                    final Drawable current = ((StateListDrawable)drawable).getCurrent();
                    // getCurrent is null when no child is selected; otherwise the child is
                    // converted recursively with the same target class.
                    if (current instanceof Drawable) {
                        o = convert(context, clazz, current);
                    }
                    else {
                        o = null;
                    }
                }
                else if (drawable instanceof BitmapDrawable) {
                    // This is the drawable's own bitmap object, so drawing on the result also
                    // changes the drawable.
                    o = ((BitmapDrawable)drawable).getBitmap();
                }
                else if (Build.VERSION.SDK_INT >= 21 && drawable instanceof VectorDrawable) {
                    o = renderToBitmap(context, drawable);
                }
                else if (Build.VERSION.SDK_INT >= 21 && drawable instanceof androidx.vectordrawable.graphics.drawable.VectorDrawableCompat) {
                    o = renderToBitmap(context, drawable);
                }
                else if (Build.VERSION.SDK_INT >= 26 && drawable instanceof AdaptiveIconDrawable) {
                    o = renderToBitmap(context, drawable);
                }
                else {
                    o = null;
                }
            }
            catch (Exception ex) {
                Logger.logCrash(ex);
                o = null;
            }
        }
        else if (clazz.isAssignableFrom(BitmapDrawable.class)) {
            try {
                if (drawable instanceof BitmapDrawable) {
                    o = new BitmapDrawable(context.getResources(), ((BitmapDrawable)drawable).getBitmap());
                }
                else if (Build.VERSION.SDK_INT >= 21 && drawable instanceof VectorDrawable) {
                    o = new BitmapDrawable(context.getResources(), renderToBitmap(context, drawable));
                }
                else if (drawable instanceof androidx.vectordrawable.graphics.drawable.VectorDrawableCompat) {
                    o = new BitmapDrawable(context.getResources(), renderToBitmap(context, drawable));
                }
                else if (Build.VERSION.SDK_INT >= 26 && drawable instanceof AdaptiveIconDrawable) {
                    o = new BitmapDrawable(context.getResources(), renderToBitmap(context, drawable));
                }
                else if (drawable instanceof ColorDrawable) {
                    // A ColorDrawable has no intrinsic size, so renderToBitmap paints it into its
                    // 24 by 24 fallback.
                    o = new BitmapDrawable(context.getResources(), renderToBitmap(context, drawable));
                }
                else {
                    o = null;
                }
            }
            catch (Exception ex2) {
                Logger.logCrash(ex2);
                o = null;
            }
        }
        else {
            o = null;
        }
        if (o == null) {
            // A caught exception above is therefore logged twice, once as thrown and once as this
            // conversion error; drawable must not be null, since its class is read here.
            Logger.logCrash(new AppException(StringUtils.newBuilderFrom("J42UI0526E: Conversion error. in:").append(drawable.getClass().getSimpleName()).append(" out:").append(clazz.getSimpleName()).toString()));
        }
        return (T)o;
    }

    public static Bitmap drawableToBitmap(final Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() != null) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        Bitmap bitmap;
        // Without a positive intrinsic size, as with a ColorDrawable, a 1 by 1 bitmap is used so
        // createBitmap gets valid dimensions.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(bitmap);
        // Unlike renderToBitmap, this sets bounds on the caller's drawable itself, leaving them at
        // the bitmap size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap renderToBitmap(final Context context, final Drawable drawable) {
        // A new instance from the constant state keeps setBounds below off the caller's drawable;
        // a drawable without a constant state can't be rendered here.
        Drawable vectorDrawableCompat = drawable.getConstantState().newDrawable(context.getResources());
        if (Build.VERSION.SDK_INT < 21) {
            vectorDrawableCompat = androidx.core.graphics.drawable.DrawableCompat.wrap(vectorDrawableCompat).mutate();
        }
        int intrinsicWidth = vectorDrawableCompat.getIntrinsicWidth();
        int intrinsicHeight = vectorDrawableCompat.getIntrinsicHeight();
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            intrinsicWidth = 24;
            intrinsicHeight = 24;
        }
        final Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        vectorDrawableCompat.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawableCompat.draw(canvas);
        return bitmap;
    }

    /**
     * multiply scales and add offsets each RGB channel through a LightingColorFilter, which leaves
     * alpha alone, so add's top byte serves only as the view's alpha. convert must succeed for
     * this drawable, as its result is dereferenced.
     */
    public static ImageView createTintedImage(final Context context, final Drawable drawable, final int multiply, final int add) {
        final BitmapDrawable convert = convert(context, BitmapDrawable.class, drawable);
        final ImageView imageView = new ImageView(context);
        final Bitmap bitmap = convert.getBitmap();
        // Drawing at 0,0 into a bitmap one pixel smaller each way drops the last column and row: a
        // 48 by 48 source gives 47 by 47, and a side under 2 pixels makes createBitmap throw.
        final Bitmap cropped = Bitmap.createBitmap(bitmap.getWidth() - 1, bitmap.getHeight() - 1, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(multiply, add));
        imageView.setImageBitmap(cropped);
        new Canvas(cropped).drawBitmap(bitmap, 0.0f, 0.0f, paint);
        // View alpha comes from add's top byte; for example, 0x80 (128) gives about 0.502.
        imageView.setAlpha((add >> 24 & 0xFF) / 255.0f);
        return imageView;
    }
}
