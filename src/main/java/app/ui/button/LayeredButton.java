/*
 * A button that, when built, reads its background and tint colors, turns a one-unit stroke into a
 * density-scaled width, and builds anti-aliased border, highlight, outer border, shadow and body
 * paints, each made by StringUtils.setStrokeAndNewPaint from the one before. It also tints its
 * background with a brightened form of the theme's medium color. It plays a rotate animation for
 * the first button built while the static flag is set. On the first draw after each changed layout
 * it records the larger side in maxSize.
 */
package app.ui.button;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;

import app.device.info.DeviceInfo;
import app.device.info.ThemeColorizer;

import app.util.text.StringUtils;

import com.symevex.auditoryexamples.R;

/** A button that prepares highlight and border paints. */
public class LayeredButton extends AppCompatButton {

    /** Controls whether the animation should be performed for the first button in this session. */
    public static boolean animationShown = true;

    public int maxSize = 0;
    public float strokeWidth;
    public Paint bodyPaint = null;
    public Paint highlightPaint = null;
    public Paint borderPaint = null;
    public Paint outerBorderPaint = null;
    public Paint shadowPaint = null;
    public OnClickListener clickListener = null;
    public int backgroundColor, tintColor, highlightColor;
    public Context context = null;
    public boolean sizeMeasured = false;

    /**
     * Constructor.
     */
    public LayeredButton(Context context, String text, OnClickListener listener) {
        super(context, null, R.attr.buttonStyle);
        this.context = context;
        setClickable(true);
        final Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        } else {
            // Fallback when the background is not a plain ColorDrawable, such as a shape or ripple
            // drawable from the style.
            backgroundColor = ThemeColorizer.getMediumColor(context);
        }
        // Runs after this.context is assigned, because setStrokeWidth reads it to fetch display
        // metrics; the value 1 makes strokeWidth equal the density, e.g. 3.0 on a density-3
        // screen.
        setStrokeWidth(1);

        // getBackgroundTintList exists only from API 21; older versions take the theme's dark
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList tintList = getBackgroundTintList();
            if (tintList != null) {
                tintColor = tintList.getDefaultColor();
            } else {
                tintColor = Color.BLACK;
            }
        } else {
            tintColor = ThemeColorizer.getDarkColor(context);
        }
        // White with alpha 0x7F, about half opaque.
        highlightColor = 0x7FFFFFFF;
        // Only the first button constructed while this static flag is true animates; later buttons
        // skip it until something sets the flag back to true.
        if (animationShown) {
            animationShown = false;
            final Animation animRotate = AnimationUtils.loadAnimation(context, R.anim.j42animation_001);
            startAnimation(animRotate);
        }

        // Do basic initialization of paints for just drawing calls.

        borderPaint = new Paint();
        borderPaint.setColor(tintColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Each paint below is made from the one built just before, so these blocks must keep their
        // order; color, style and flags are then set anew for each.
        highlightPaint = StringUtils.setStrokeAndNewPaint(borderPaint, strokeWidth);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        /* The outer border. */
        int outerBorderColor = tintColor & 0x1FFFFFFF; // about 12% opacity
        outerBorderPaint = StringUtils.setStrokeAndNewPaint(highlightPaint, strokeWidth);
        outerBorderPaint.setColor(outerBorderColor);
        outerBorderPaint.setStyle(Paint.Style.STROKE);
        outerBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int shadowColor = backgroundColor & 0x7FFFFFFF; // 50% transparent
        shadowPaint = StringUtils.setStrokeAndNewPaint(outerBorderPaint, strokeWidth);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        bodyPaint = StringUtils.setStrokeAndNewPaint(shadowPaint, strokeWidth);
        bodyPaint.setColor(backgroundColor);
        bodyPaint.setStyle(Paint.Style.FILL);
        bodyPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Brightens the theme color by scaling its HSV value by k/100 = 1.5 and clamping it to
        // 0..1, e.g. value 0.6 becomes 0.9, while 0.8 becomes 1.2 and is clamped to 1.
        final int baseColor = ThemeColorizer.getMediumColor(context);
        final int k = 150;
        ThemeColorizer.assureManaged();
        float hsvArr[] = new float[3];
        Color.colorToHSV(baseColor, hsvArr);
        hsvArr[2] *= ((float) k) / 100;
        hsvArr[2] = hsvArr[2] < 0 ? 0 : hsvArr[2] > 1 ? 1 : hsvArr[2];
        setSupportBackgroundTintList(ColorStateList.valueOf(Color.HSVToColor(hsvArr)));

        setAllCaps(false);
        clickListener = null;
        // A null text leaves the button's current text unchanged.
        if (text != null) {
            super.setText(text);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Measured once per layout change, at the first draw: a 200x80 button gives maxSize 200;
        // onLayout clears the flag, so a resize is picked up.
        if (!sizeMeasured) {
            sizeMeasured = true;
            maxSize = getWidth() > getHeight() ? getWidth() : getHeight();
        }
        super.draw(canvas);
    }

    public OnClickListener getOnClickListener() {
        return clickListener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            sizeMeasured = false;
        }
    }

    public void setStrokeWidth(int widthInPixels) {
        Context context = this.context;
        // The display metrics are shared and fetched only once.
        if (DeviceInfo.cachedMetrics == null) {
            DeviceInfo.cachedMetrics = new DisplayMetrics();
            if (context instanceof Activity) {
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(DeviceInfo.cachedMetrics);
            }
        }
        // Multiplies by the display density, so an argument of 1 at density 2.75 gives a width of
        // 2.75.
        strokeWidth = widthInPixels * DeviceInfo.cachedMetrics.density;
    }

}
