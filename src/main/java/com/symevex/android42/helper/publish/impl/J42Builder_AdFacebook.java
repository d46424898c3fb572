/*
 * Loads an Audience Network banner in two phases. showAd initializes the SDK when needed, and on
 * success loadFacebookAd builds the AdView, adds it to the container, builds adLoadConfig and runs
 * the caller's runnable; a failed init shows a house ad instead. loadAd then sends the request
 * with the stored config, so it depends on loadFacebookAd having run first. Load errors from the
 * listener also switch to the house ad.
 */
package com.symevex.android42.helper.publish.impl;

import android.app.Activity;

import ads.network.AdPlacementTag;
import ads.network.AdNetworkLoader;
import ads.network.FacebookInitListener;
import app.device.info.ThreadUtils;
import app.logging.Logger;
import app.util.text.StringUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.symevex.android42.helper.publish.J42Helper_Publish.PublishConfig;

import app.common.AppException;
import app.common.ResultCallback;

import java.util.Objects;

/**
 * Facebook Audience Network banner; facebookAdView is the network view and adLoadConfig the load settings
 * reused by each loadAd.
 */
public class J42Builder_AdFacebook extends J42Builder_AdCommon  implements LifecycleObserver, AdNetworkLoader {

    public AdView facebookAdView = null;
    public AdView.AdViewLoadConfig adLoadConfig = null;

    public <T extends Activity & LifecycleOwner> J42Builder_AdFacebook(T activity, AdPlacementTag adConfig, PublishConfig params) {

        super(activity, adConfig, params);
    }

    @Override
    public void showAd(final Activity activity, final PublishConfig params, AdEventReporter eventReporter, final Runnable runnable) {
        try {
            // Stores the init result and loads the network ad only when both the reported result
            // and the SDK's own state say it is initialized; otherwise the house ad is used.
            ResultCallback<Void, Boolean> initCallback = new ResultCallback<Void, Boolean>() {
                @Override
                public Void onResult(Boolean param) {
                    initialized = param;
                    if (initialized && AudienceNetworkAds.isInitialized(activity)) {
                        loadFacebookAd(activity, params, eventReporter, runnable);
                    } else {
                        showHouseAd(activity, params, eventReporter);
                    }
                    return null;
                }
            };
            // When initialized is already true, showAd makes no call, and the view from the
            // earlier run stays in place. If the SDK was already initialized elsewhere, the
            // callback is invoked directly with true instead of initializing again.
            if (!initialized) {
                if (!AudienceNetworkAds.isInitialized(activity)) {
                    // params is handed on to FacebookInitListener, so a null is rejected here
                    // before the SDK starts; the exception is caught and logged below.
                    Objects.requireNonNull(params);
                    AdSettings.setTestMode(false);
                    AudienceNetworkAds.InitSettingsBuilder initSettingsBuilder = AudienceNetworkAds.buildInitSettings(activity);
                    initSettingsBuilder.withInitListener(new FacebookInitListener(this, initCallback, eventReporter, activity, params));
                    initSettingsBuilder.initialize();
                } else {
                    initCallback.onResult(true);
                }
            }
        } catch (Exception e) {
            StringUtils.logException("J42AF0097E:", e);
        }
    }
    @Override
    public void loadAd(Activity activity, PublishConfig params, AdEventReporter eventReporter) {
        // ON_AD_REQUEST is reported before the loading check, so a call skipped while loading
        // still counts as a request. facebookAdView must already exist, and old house views lose
        // their listener before the load.
        if(container != null) {
            eventReporter.reportEvent(activity, "J42AF0266", params, AdEventReporter.AdEvent.ON_AD_REQUEST);
            if(!loading) {
                detachAttachListeners();
                facebookAdView.loadAd(adLoadConfig);
            }
        } else {
            Logger.logCrash(new AppException("J42AF0356E: Insertion point is null."));
        }
    }
    public void loadFacebookAd(final Activity activity, final PublishConfig params, final AdEventReporter eventReporter, final Runnable runnable) {
        // View work needs the main thread; from any other thread, this reposts itself through
        // ThreadUtils.showAfterDelay with 100 ms.
        if(ThreadUtils.isMainThread()) {
            try {
                if (params.container != null) {
                    container = params.container;
                    container.removeAllViews();
                }
                AdListener fbAdListener = new AdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        eventReporter.reportEvent(activity, "J42AF0170", params, AdEventReporter.AdEvent.ON_AD_CLICK_FBAN);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        eventReporter.reportEvent(activity, "J42AF0170", params, AdEventReporter.AdEvent.ON_AD_LOAD);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The ad is passed as the second extra so reportError can add its
                        // placement id to the logged message.
                        eventReporter.reportError(activity, "J42AF0151", params, AdEventReporter.AdEvent.ON_AD_LOAD_FAIL, adError, ad);
                        showHouseAd(activity, params, eventReporter);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        eventReporter.reportEvent(activity, "J42AF0170", params, AdEventReporter.AdEvent.ON_AD_VISIBLE);
                    }
                };
                // This is plain concatenation: prefix "ab_" with id "123" gives "ab_123", and a
                // null part becomes the text "null".
                String adUnit = placementPrefix + placementId;
                facebookAdView = new AdView(activity, adUnit, params.adSize.facebookAdSize);
                adView = facebookAdView;
                if(params.container != null) {
                    params.container.addView(facebookAdView);
                }
                // The config is built once here and reused by every loadAd.
                adLoadConfig = facebookAdView.buildLoadAdConfig().withAdListener(fbAdListener).build();
                // Runs only after the view is in the container and the config exists, so a
                // loadAd made from the runnable has both.
                if(runnable != null) {
                    runnable.run();
                }
            } catch(Exception e) {
                StringUtils.logException("J42AF0183E:", e);
            }
        } else {
            ThreadUtils.showAfterDelay(activity, 100L, new Runnable() {
                @Override
                public void run() {
                    loadFacebookAd(activity, params, eventReporter, runnable);
                }
            });
        }
    }
}
