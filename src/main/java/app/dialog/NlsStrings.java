/*
 * Looks up strings and drawables in the device-locale resources, with an English-locale copy as
 * the string fallback. loadResources must succeed first: until then getString returns the text
 * "Bad NLS" and getDrawable returns a red placeholder. One shared instance is kept, set by the
 * constructor and returned by getInstance.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.content.res.ResourcesCompat;

import app.common.AppException;
import app.logging.Logger;
import app.util.text.StringUtils;

import java.util.Locale;

public class NlsStrings {


  /**
   * Set only after an English context was created; getString checks it before any lookup.
   */
  public boolean hasEnglish;

    public Resources englishResources;
    public Resources defaultResources;
    public NlsStrings()
    {
        // Each construction replaces the shared instance.
        instance = this;
    }

    public static NlsStrings getInstance()
    {
        // A new instance registers itself through the constructor, so later calls reuse it. It
        // holds no resources until loadResources runs.
        return instance != null ? instance : new NlsStrings();
    }

    public static NlsStrings instance;

    public Drawable getDrawable(int id) {
        Drawable ret = null;
        try {
            if (defaultResources != null)
                ret = ResourcesCompat.getDrawable(this.defaultResources, id, null);
        }
        catch (Exception e)
        {
            Logger.logCrash(new AppException("J42HN0118E: NLS problem. id:" + id, e));
        }
        // Never returns null: a missing resource or a failed lookup gives a red ColorDrawable.
        return ret  == null ? new ColorDrawable(Color.RED) : ret;
    }

    // Looks the text up in the English resources.
    public final String formatText(int id, Object... objs) {

        if (englishResources != null) {
            try {
                // With no arguments the raw string is returned and not run through formatting.
                return objs == null || objs.length <= 0 ? englishResources.getString(id) : englishResources.getString(id, objs);
            } catch (Exception e) {
                StringUtils.logException("J42HN0058E: NLS problem. ", e);
            }
        }
        // Also returned when the lookup throws.
        return "Missing Text";
    }

    public Locale getLocale(Context ctx)
    {
        Locale ret = null;
        if (ctx == null)
            ret = Locale.getDefault();
        else {
            Resources res = ctx.getResources();
            if (res == null)
                ret = Locale.getDefault();
            else {
                if (res.getConfiguration() == null) {
                    ret = Locale.getDefault();
                }
                else
                {
                    // API 24 and up takes the first locale of the list; older versions read the
                    // single locale field. Every missing step falls back to Locale.getDefault().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        LocaleList list = ctx.getResources().getConfiguration().getLocales();
                        ret = list.get(0);
                    } else {
                        ret = ctx.getResources().getConfiguration().locale;
                    }
                    if (ret == null)
                        ret = Locale.getDefault();
                }
            }
        }
        return ret;
    }
    public String getString(int res, Object... params)
    {
        String ret = null;
         if (hasEnglish)
        {
            try {
                Resources r = defaultResources;
                // A null defaultResources, or a lookup that throws, falls back to the English text
                // from formatText.
                ret = r != null? (params.length > 0 ? r.getString(res,params) :r.getString(res)) : formatText(res,params);
            }
            catch (Exception e)
            {
                Logger.logCrash(new AppException("J42HN0072E: NLS problem. ", e));
                ret = formatText(res,params);
            }
        }
        else {
            if (Logger.logOnce(""))
                Logger.logCrash(new AppException("J42HN0101E: NLS problem."));
            // Returned on every call before loadResources has succeeded.
            ret = "Bad NLS";
        }
        return ret;
    }


    /**
     * Only the first call does work. defaultResources is set before the English setup, so a failed
     * setup is not retried and hasEnglish stays false.
     */
    public void loadResources(Context ctx) {
        if (!hasEnglish)
            if (defaultResources == null) {
                defaultResources = ctx.getResources();
                Resources r = ctx.getResources();
                if (r != null) {
                    Configuration lastConfiguration = r.getConfiguration();
                    if (lastConfiguration != null) {
                        // A copy is changed, so the configuration of ctx's own resources is left
                        // alone.
                        Configuration config = new Configuration(lastConfiguration);
                        config.setLocale(Locale.ENGLISH);
                        Context context = ctx.createConfigurationContext(config);
                        if (context != null)
                        {
                            englishResources = context.getResources();
                            hasEnglish = true;
                        }
                        else
                        {
                            englishResources = null;
                            Logger.logCrash(new AppException("J42HN0047E: NLS problem. "));
                        }
                    } else {
                        englishResources = null;
                        Logger.logCrash(new AppException("J42HN0051E: NLS problem. "));
                    }
                } else {
                    englishResources = null;
                    Logger.logCrash(new AppException("J42HN0055E: NLS problem. "));
                }
            }
    }


}
