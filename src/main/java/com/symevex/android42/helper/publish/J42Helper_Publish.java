/*
 * whenReady reads AD_TYPE, picks the AdSource and builds a helper. The helper's constructor
 * chooses one network builder around a shared PublishConfig and a HouseAdUnit. showAdInto stores
 * the slot in that config, then either starts the builder on first use or attaches and loads an
 * ad. AdLoadCallback logs errors before passing them on, and EventReporter logs and counts every
 * ad event. The helper, the house unit and the builder share one config, so a change through one
 * is seen by all.
 */
package com.symevex.android42.helper.publish;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import ads.network.AdPlacementTag;
import ads.publish.AdUnit;
import ads.publish.DeferredCallback;
import app.common.AppException;
import app.common.ResultCallback;
import app.device.info.ThemeColorizer;
import app.dialog.DataCounter;
import app.help.ActivityBase;
import app.logging.Logger;
import app.remoteconfig.RemoteConfigManager;

import com.google.android.gms.ads.ResponseInfo;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;
import com.symevex.android42.helper.publish.impl.J42Builder_AdFacebook;
import com.symevex.android42.helper.publish.impl.J42Builder_AdGoogle;
import com.symevex.android42.helper.publish.impl.J42Builder_AdHouse;
import com.symevex.android42.helper.publish.impl.J42Builder_AdUnity;
import com.symevex.android42.helper.publish.impl.J42Builder_AdVungle;
import com.symevex.auditoryexamples.R;

import java.util.Locale;

/**
 * Puts an ad into a screen's ad slot. The network is remote config's AD_TYPE (HOUSE unless it
 * names another AdUnit.AdSource); a network that fails to start or to load shows the house ad.
 */
public class J42Helper_Publish {
    /** Where and how big the ad is. */
    public static class PublishConfig {
        public ViewGroup container;
        /**
         * HouseAdUnit scales this size's height by screen density.
         */
        public AdUnit.BannerSize adSize = AdUnit.BannerSize.BANNER_320_50;
        public String secondaryPlacementId;
    }

    /** Makes the house ad's candidate views. */
    public interface AdViewProvider {
        View[] createHouseAdViews(Activity activity, PublishConfig params, J42Builder_AdCommon.AdEventReporter reporter);
    }

    /** Told when showAdInto is done: null, or the error; then hands the result to callback. */
    public static class AdLoadCallback implements ResultCallback<Void, Exception> {
        public final J42Helper_Publish helper;
        public final Activity activity;
        public final ViewGroup container;
        public final ResultCallback<Void, Exception> callback;

        public AdLoadCallback(J42Helper_Publish helper, Activity activity, ViewGroup container, ResultCallback<Void, Exception> callback) {
            this.helper = helper;
            this.activity = activity;
            this.container = container;
            this.callback = callback;
        }

        @Override
        public Void onResult(Exception error) {
            // Errors are logged as crashes before the caller sees them, and the caller is
            // optional.
            if (error != null) {
                Logger.logCrash(error);
            }
            if (callback != null) {
                callback.onResult(error);
            }
            return null;
        }
    }

    /** The house ad: the app's own banner for the developer's apps, built in code. */
    public static class HouseAdUnit extends AdUnit implements AdPlacementTag, AdViewProvider {
        public HouseAdUnit(PublishConfig unit) {
            super(unit);
        }

        @Override
        public View[] createHouseAdViews(Activity activity, PublishConfig params, J42Builder_AdCommon.AdEventReporter reporter) {
            TextView banner = new TextView(activity);
            banner.setText(R.string.app_text_java42_mobile);
            banner.setGravity(Gravity.CENTER);
            // The height is in dp and is multiplied by density to get pixels: 50 at density 2.0
            // gives a minimum of 100 pixels.
            banner.setMinHeight((int) (params.adSize.height * activity.getResources().getDisplayMetrics().density));
            banner.setBackgroundColor(ThemeColorizer.getPrimaryColor(activity));
            return new View[] { banner };
        }
    }

    /** Counts and logs every ad event; a failure here never reaches the ad code. */
    public static class EventReporter extends J42Builder_AdCommon.AdEventReporter {
        public EventReporter(J42Data_Application appData) {
            super(appData);
        }

        @Override
        public void reportEvent(Activity activity, String logCode, PublishConfig params, AdEvent eventId, Object... extras) {
            try {
                // Only a ResponseInfo as the first extra adds a network name; anything else gives
                // an empty suffix.
                String network = extras.length > 0 && extras[0] instanceof ResponseInfo ? " network:" + resolveNetwork((ResponseInfo) extras[0]) : "";
                Logger.logLine("J42HP0101D: " + logCode + " " + eventId + network);
                // Each event adds 1 to a counter named after the event.
                DataCounter.getInstance().recordEventCount(activity, appData, eventId.name(), 1L);
            } catch (Exception e) {
                // A failure while logging or counting is reported as a crash with its log code and
                // never rethrown.
                Logger.logCrash(new AppException("J42HP0105E: " + logCode, e));
            }
        }
    }

    public final PublishConfig config = new PublishConfig();
    public final J42Builder_AdCommon builder;
    public final J42Builder_AdCommon.AdEventReporter reporter;

    public <T extends Activity & LifecycleOwner> J42Helper_Publish(T activity, AdUnit.AdSource source) {
        // One house unit is made per helper on the same config, whatever the source.
        HouseAdUnit tag = new HouseAdUnit(config);
        switch (source) {
            case GOOGLE: builder = new J42Builder_AdGoogle(activity, tag, config); break;
            case FACEBOOK: builder = new J42Builder_AdFacebook(activity, tag, config); break;
            case VUNGLE: builder = new J42Builder_AdVungle(activity, tag, config); break;
            case UNITY: builder = new J42Builder_AdUnity(activity, tag, config); break;
            // HOUSE, and any source not listed above, gets the house builder.
            default: builder = new J42Builder_AdHouse(activity, tag, config); break;
        }
        // An activity that is not an ActivityBase gives a reporter with null app data.
        J42Data_Application appData = activity instanceof ActivityBase ? ((ActivityBase) activity).appData : null;
        reporter = new EventReporter(appData);
    }

    /** Makes the activity's publisher for remote config's AD_TYPE and hands it to callback. */
    public static <T extends Activity & LifecycleOwner> void whenReady(T activity, int placementIndex, ResultCallback callback) {
        AdUnit.AdSource source = AdUnit.AdSource.HOUSE;
        String adType = RemoteConfigManager.getString(J42Data_Application.RemoteConfigDefault.AD_TYPE, null);
        try {
            // Case and surrounding spaces are ignored, so " google " becomes GOOGLE.
            source = AdUnit.AdSource.valueOf(adType.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            // An unknown or empty name throws IllegalArgumentException; it is logged and HOUSE is
            // kept.
            Logger.logCrash(new AppException("J42HP0125E: Unknown AD_TYPE " + adType, e));
        }
        // The helper is always built, even after an unknown AD_TYPE. The raw callback receives it
        // as an Object.
        callback.onResult(new J42Helper_Publish(activity, source));
    }

    /** Starts the network on the first call, then puts its ad, or the house ad, into container. */
    public void showAdInto(Activity activity, ViewGroup container, ResultCallback<Void, Exception> callback) {
        AdLoadCallback loadCallback = new AdLoadCallback(this, activity, container, callback);
        // A null container is reported through the same callback path instead of throwing, and
        // nothing else changes.
        if (container == null) {
            loadCallback.onResult(new AppException("J42HP0135E: Insertion point is null."));
            return;
        }
        // The builder reads the slot from config, so it must be set before either branch.
        config.container = container;
        // Until the builder is initialized, every call goes through showAd with a
        // DeferredCallback. After that, the view is attached before the load starts.
        if (!builder.initialized) {
            builder.showAd(activity, config, reporter, new DeferredCallback(loadCallback));
        } else {
            // attachAdView receives loadCallback, while loadAd runs without one.
            builder.attachAdView(activity, config, container, loadCallback);
            builder.loadAd(activity, config, reporter);
        }
    }
}
