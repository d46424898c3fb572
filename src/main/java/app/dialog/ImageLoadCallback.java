/*
 * Sets a loaded bitmap drawable on the held ImageView and always returns null; the settings
 * argument is not kept.
 */
package app.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.common.ResultCallback;
import app.util.text.StringUtils;

public class ImageLoadCallback implements ResultCallback {
    public final ImageView imageView;

    public ImageLoadCallback (NlsStrings settings, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public Object onResult (Object result) {
        // The result must be a BitmapDrawable or null; any other type throws here, outside the
        // try.
        BitmapDrawable drawable = (BitmapDrawable) result;
        try {
            imageView.setImageDrawable (drawable);
        } catch (Exception e) {
           StringUtils.logException ("J42HN0322E: Locale id error.", e);
        }

        return null;
    }
}
