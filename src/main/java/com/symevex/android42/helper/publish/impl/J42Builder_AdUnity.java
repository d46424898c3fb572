/*
 * Shows a Unity Ads banner and falls back to the house ad. showAd initializes the Unity SDK under
 * a class-wide lock and hands UnityInitListener a callback: a true result builds the BannerView
 * through loadBannerView, and a false one shows the house ad. loadBannerView creates the view with
 * its event listener but does not fetch an ad. loadAd later calls load(), and onBannerLoaded puts
 * the banner into the container. The fields container, adView, loading and initialized carry state
 * between these steps.
 */
package com.symevex.android42.helper.publish.impl;

import static com.symevex.android42.helper.publish.impl.J42Builder_AdCommon.AdEventReporter.AdEvent.*;

import android.app.Activity;

import app.device.info.ThreadUtils;
import app.logging.Logger;
import app.util.text.StringUtils;

import ads.network.AdNetworkLoader;
import ads.network.AdPlacementTag;
import ads.network.UnityInitListener;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.symevex.android42.helper.publish.J42Helper_Publish.PublishConfig;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import app.common.AppException;
import app.common.ResultCallback;

public class J42Builder_AdUnity extends J42Builder_AdCommon implements LifecycleObserver, AdNetworkLoader {
    public <T extends Activity & LifecycleOwner> J42Builder_AdUnity(T activity,
                                                            AdPlacementTag placementTag, PublishConfig conf) {
        super(activity, placementTag, conf);
    }
    @Override
    public void loadAd(Activity activity, PublishConfig conf, AdEventReporter reporter) {
        // container is set by loadBannerView from conf.container; while it is null, only a crash
        // report is logged and nothing is requested.
        if(container != null) {
            reporter.reportEvent(activity, "J42AG0266", conf, ON_AD_REQUEST);
            // ON_AD_REQUEST above is reported even when loading is true and no load starts; the
            // cast relies on adView holding the BannerView that loadBannerView created.
            if(!loading) { detachAttachListeners();
                ((BannerView)adView).load();}
        } else {
            Logger.logCrash(new AppException("J42AU0356E: Insertion point is null."));
        }
    }

    @Override
    public void showAd(Activity activity, PublishConfig conf, AdEventReporter reporter,
                        Runnable onLoad) {
        try {
        // Passed to UnityInitListener; the Boolean it is called with is stored as initialized,
        // then true leads to loadBannerView and false to the house ad.
        ResultCallback<Void, Boolean> rc = result -> {
            initialized = result;
            if(initialized) loadBannerView(activity, conf, reporter, onLoad);
            else showHouseAd(activity, conf, reporter);
            return null;
        };
        // The class-level lock serializes the initialized check and the initialize call across all
        // instances; initialized itself is set only later, when rc runs.
        synchronized (J42Builder_AdUnity.class) {
            if (!initialized) {
                UnityInitListener listener = new UnityInitListener(this, rc, reporter, activity, conf);
                UnityAds.initialize(activity, conf.secondaryPlacementId, false, false, listener);
            }
        }
        } catch (Exception e) {
            StringUtils.logException("J42AU0097E:", e);
        }
    }
    public void loadBannerView(Activity activity, PublishConfig conf,
                                  AdEventReporter reporter, Runnable onServed) {
        if(!ThreadUtils.isMainThread()) {
            ThreadUtils.showAfterDelay(activity, 100L, () ->
                    loadBannerView(activity,  conf,reporter, onServed));
            return;
        }
        try {
            if(conf.container != null) { container = conf.container;
                container.removeAllViews();}
            // The banner size comes from conf.adSize. The ad itself is requested later by loadAd()
            // calling load().
            BannerView bannerView = new BannerView(activity, placementId,
                    new UnityBannerSize(conf.adSize.width, conf.adSize.height));
            adView = bannerView;
            bannerView.setListener(new BannerView.IListener() {
                @Override
                public void onBannerClick(BannerView bannerView) {
                    reporter.reportEvent(activity, "J42AU0157", conf, ON_AD_CLICK_UNTY); }
                @Override
                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                    reporter.reportError(activity, "J42AU0195", conf, ON_AD_ERROR, errorInfo);
                    showHouseAd(activity, conf, reporter);
                }
                @Override
                public void onBannerLeftApplication(BannerView bannerView) {
                    reporter.reportEvent(activity, "J42AU0157", conf, ON_AD_LEFT_APP_UNTY);
                }
                @Override
                public void onBannerLoaded(BannerView banner) {
                    try {
                        reporter.reportEvent(activity, "J42AU0157", conf, ON_AD_LOAD);
                        // The loaded banner replaces adView and becomes the container's only
                        // child; a failure here is wrapped with its message and logged as a crash
                        // rather than thrown to the SDK.
                        adView = banner;
                        if(conf.container != null) {
                            conf.container.removeAllViews();
                            conf.container.addView(adView);
                        }
                    } catch (Exception e) {
                        Logger.logCrash(new AppException("J42AU0198E: " + e.getMessage(), e));
                    }
                }
            });
            // onServed runs once the view and listener exist, before any banner has loaded, since
            // loading only starts in loadAd.
            onServed.run();
        } catch (Exception e) {
           StringUtils.logException("J42AU0215E:", e);
        }
    }
}
