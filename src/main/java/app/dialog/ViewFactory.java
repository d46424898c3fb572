/*
 * Builds the dialog's styled views and holds the shared style values and the four background
 * drawables that StyledButton and BackgroundApplier read. The static instance is set by the most
 * recent constructor, and getInstance returns it or builds one on first use. Text views from
 * createTextView go through styleView for typeface and size.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.device.info.DeviceInfo;

import androidx.appcompat.widget.AppCompatTextView;

public class ViewFactory {
    public final NlsStrings settings;

    public int margin;
    public Typeface typeface;
    public int buttonHeight;
    public int textSize;
    public Drawable disabledBackground;
    public Drawable defaultBackground;
    public Drawable focusedBackground;
    public Drawable selectedBackground;

    public static ViewFactory instance = null;

    public ViewFactory(Context context) {
        super ();

        // Button height is 48 dp converted to pixels and the margin is 0 dp converted. textSize is
        // in sp, as styleView applies it.
        this.buttonHeight = DeviceInfo.dpToPx(48);
        this.margin = DeviceInfo.dpToPx (0);
        this.typeface = Typeface.DEFAULT;
        this.textSize = 16;

        instance = this;
        settings = NlsStrings.getInstance();

        // All four states share one drawable instance.
        Drawable background =
                context.getResources().getDrawable(android.R.drawable.btn_default_small);
        // BackgroundApplier sets a new Drawable made from this object's constant state on each
        // view, instead of this object itself.
        focusedBackground = background;
        defaultBackground = background;
        selectedBackground = background;
        disabledBackground = background;
    }


    public static interface ItemSource { };

    public static ViewFactory getInstance (Context context) {

        // Not synchronized. The context is used only when no instance exists yet, and the
        // constructor itself assigns instance.
        return (instance == null) ? new ViewFactory (context) : instance;
    }

    @SuppressWarnings("UnusedParameters")
    public View createDivider (Context context, int sideLength, int color) {

        View divider = new View(context);
        // Full width and sideLength pixels tall, filled with a solid color.
        divider.setLayoutParams (new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                sideLength
        ));
        divider.setBackgroundColor (color);

        return divider;
    }

    public View createMessageRow (Context context,
                                  String location, String qualifier, String comment,
                                  int locationGravity, int commentGravity
    ) {

        final LinearLayout row = new LinearLayout (context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        row.setLayoutParams (layoutParams);

        // When present, location and comment each get weight 1 and share the width left over after
        // the qualifier, which sits between them. A null location or comment drops that side.
        if (location != null) {
            final AppCompatTextView locationView = new AppCompatTextView (context, null);
            locationView.setText (location);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
            );
            locationView.setLayoutParams(layoutParams);
            locationView.setGravity (locationGravity);
            row.addView (locationView);
        }

        // The qualifier view is always added, even when its text is null.
        final AppCompatTextView qualifierView = new AppCompatTextView (context, null);
        qualifierView.setText (qualifier);
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        qualifierView.setLayoutParams (layoutParams);
        qualifierView.setGravity (Gravity.CENTER);
        row.addView(qualifierView);

        if (comment != null) {
            final AppCompatTextView commentView = new AppCompatTextView (context, null);
            commentView.setText(comment);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
            );
            commentView.setLayoutParams(layoutParams);
            commentView.setGravity(commentGravity);
            row.addView(commentView);
        }

        return row;
    }

    public TextView createTextView (Context context, String text, int gravity) {
        StyledTextView result = new StyledTextView (this, context, 10, gravity, false);

        // The text is parsed as HTML. Newlines therefore become <br>, tags such as <b> render, and
        // a literal < or & must be escaped. Null text leaves the view empty.
        if (text != null) {
            // FROM_HTML_MODE_LEGACY exists from API 24 (N); older versions use the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result.setText (Html.fromHtml (text.replace ("\n", "<br>"),
                        Html.FROM_HTML_MODE_LEGACY));
            } else {
                result.setText(Html.fromHtml(text.replace("\n", "<br>")));
            }
        }

        return (TextView) styleView (result);
    }

    public Toolbar createToolbar (Context context, String text) {
        // A null icon leaves the toolbar with no navigation icon.
        IconToolbar title = new IconToolbar (this, context, null);
        title.setLayoutParams (new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        if (text != null) {
            // The title uses the factory typeface at a fixed 20 sp and skips styleView, so
            // textSize does not apply to it.
            TextView titlePrompt = new TextView(context);
            titlePrompt.setText(text);
            titlePrompt.setTypeface(typeface, Typeface.NORMAL);
            titlePrompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.addView(titlePrompt);
        }

        return title;
    }

    /**
     * Buttons are TextViews, so they get the typeface and size as well as the all-caps override. A
     * textSize of 0 keeps the view's own size. Returns the same view for chaining.
     */
    public final View styleView (View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface (typeface, Typeface.NORMAL);
            if (textSize != 0) {
                textView.setTextSize (TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }

        if (view instanceof Button) {
            Button b = (Button) view;
            b.setAllCaps(false);
        }

        return view;
    }
}
