/*
 * Shows Vungle ads, either a standard banner or a medium rectangle, with the house ad as fallback.
 * showAd starts Vungle.init when not yet initialized and gives VungleLoadListener a callback that
 * stores the result and picks a path: the 300x250 size goes to loadMrecAd, other sizes go to
 * loadBannerAd, and a false result goes to the house ad. loadBannerAd prepares the playback and
 * load listeners; loadAd later requests the banner with loadListener, and on load the banner is
 * fetched and placed in the container. The fields container, adView, loading, initialized and
 * loadListener carry state between these calls.
 */
package com.symevex.android42.helper.publish.impl;

import static com.symevex.android42.helper.publish.impl.J42Builder_AdCommon.AdEventReporter.AdEvent.*;

import android.app.Activity;

import app.device.info.ThreadUtils;
import app.logging.Logger;
import app.util.text.StringUtils;

import ads.network.AdNetworkLoader;
import ads.network.AdPlacementTag;
import ads.network.VungleAdListener;
import ads.network.VungleErrorListener;
import ads.network.VungleLoadListener;
import ads.publish.AdUnit;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vungle.warren.VungleSettings;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.VungleNativeAd;

import com.symevex.android42.helper.publish.J42Helper_Publish.PublishConfig;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.Vungle;

import app.common.AppException;
import app.common.ResultCallback;

public class J42Builder_AdVungle extends J42Builder_AdCommon implements LifecycleObserver, AdNetworkLoader {
    /**
     * Assigned in loadBannerAd and passed on by loadAd(). It stays null until the banner path has
     * run.
     */
    public LoadAdCallback loadListener;

    public <T extends Activity & LifecycleOwner> J42Builder_AdVungle(T activity,
                                                            AdPlacementTag placementTag, PublishConfig conf) {
        super(activity, placementTag, conf);
    }

    @Override
    public void loadAd(Activity activity, PublishConfig conf, AdEventReporter reporter) {
        // Needs container, which loadBannerAd sets from conf.container; while it is null, a crash
        // report is logged instead. ON_AD_REQUEST is reported even when loading is true and no
        // request starts.
        if(container != null) {
            reporter.reportEvent(activity, "J42AG0266", conf, ON_AD_REQUEST);
            if(!loading) { detachAttachListeners();
                Banners.loadBanner(placementId, AdConfig.AdSize.BANNER, loadListener);}
        } else {
            Logger.logCrash(new AppException("J42AU0356E: Insertion point is null."));
        }
    }

    @Override
    public void showAd(Activity activity, PublishConfig conf, AdEventReporter reporter,
                        Runnable onServed) {
        try {
            // Called with the init result; initialized takes that value, so after a false result
            // the next showAd calls Vungle.init again.
            ResultCallback<Void, Boolean> rc = result -> {
                initialized = result;
                if(initialized) {
                    // Only the exact BANNER_MEDIUM_RECTANGLE_300_250 size takes the native MREC
                    // path; every other size is treated as a banner.
                    if (conf.adSize == AdUnit.BannerSize.BANNER_MEDIUM_RECTANGLE_300_250)
                        loadMrecAd(activity, conf, reporter);
                    else loadBannerAd(activity, conf, reporter, onServed); }
                else showHouseAd(activity, conf, reporter);
                return null;
            };
            // When already initialized, this call starts nothing; the settings builder is used
            // with no options set.
            if(!initialized) {
                VungleSettings.Builder settings = new VungleSettings.Builder();
                Vungle.init(placementPrefix, activity.getApplicationContext(),
                        new VungleLoadListener(this, rc, reporter, activity,conf), settings.build());
            }
        } catch (Exception e) {
            StringUtils.logException("J42AV0097E:", e);
        }
    }

    public void loadBannerAd(Activity activity,  PublishConfig conf,AdEventReporter reporter,
                                Runnable onServed) {
        // Off the main thread, the same call is rescheduled after 100 ms through
        // ThreadUtils.showAfterDelay and this call returns, so the view work runs only on the main
        // thread.
        if(!ThreadUtils.isMainThread()) {
            ThreadUtils.showAfterDelay(activity, 100L, () ->
                    loadBannerAd(activity, conf, reporter, onServed));
            return; }
        try {
            // The container is emptied before any banner exists, so an earlier ad disappears at
            // once; when conf.container is null, the field keeps its previous value.
            if(conf.container != null) { container = conf.container;
                container.removeAllViews();}
            // Handed to Banners.getBanner on load and receives playback events of the shown
            // banner; each handler only reports an event or error and none touches the container.
            PlayAdCallback bannerListener = new PlayAdCallback() {
                @Override
                public void onAdClick(String id) {
                    reporter.reportEvent(activity, "J42AV0188", conf,
                            ON_AD_CLICK_VUNG);
                }

                @Override
                public void onAdEnd(String id) {
                    reporter.reportEvent(activity, "J42AV0164",
                            conf, ON_AD_END);
                }

                @Override
                public void onAdLeftApplication(String id) {
                    reporter.reportEvent(activity, "J42AV0208",
                            conf, ON_APP_EXIT);
                }

                @Override
                public void onAdRewarded(String id) {
                    reporter.reportEvent(activity, "J42AV0198",
                            conf, ON_AD_REWARD);
                }

                @Override
                public void onAdStart(String id) {
                    reporter.reportEvent(activity, "J42AV0157",
                            conf, ON_AD_START);
                }

                @Override
                public void onAdViewed(String id) {
                    reporter.reportEvent(activity, "J42AV0178",
                            conf, ON_AD_VISIBLE);
                }

                @Override
                public void onError(String id, VungleException exception) {
                    reporter.reportError(activity, "J42AV0219", conf,
                            ON_AD_ERROR, exception);
                }

                // Reports ON_AD_END with a detail string; a completed view without a
                // call-to-action click gives "complete:true isCTAClickedfalse", since nothing
                // separates the label from its value.
                @Override
                public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    reporter.reportEvent(activity, "J42AV0171", conf,
                            ON_AD_END, "complete:" + wasSuccessfulView + " isCTAClicked" + wasCallToActionClicked);
                }
            };
            // Kept in a field so loadAd() can pass the same listener when it requests the banner
            // again.
            loadListener = new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    try {
                        reporter.reportEvent(activity, "J42AV0227", conf, ON_AD_LOAD);
                        // The banner is fetched only when Banners.canPlayAd confirms the placement
                        // for conf.adSize.vungleAdSize, and it enters the container only when
                        // getBanner returns one; otherwise nothing is added.
                        if (Banners.canPlayAd(placementId, conf.adSize.vungleAdSize)) {
                            VungleBanner bannerView = Banners.getBanner(id, conf.adSize.vungleAdSize, bannerListener);
                            if (bannerView != null) {
                                adView = bannerView;
                                if(conf.container != null) {
                                    conf.container.removeAllViews();
                                    conf.container.addView(adView);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.logCrash(new AppException("J42AU0198E: " + e.getMessage(), e));
                    }
                }

                // A failed load is reported together with the placement id, and the house ad takes
                // the slot.
                @Override
                public void onError(String id, VungleException exception) {
                    reporter.reportError(activity, "J42AV0247", conf,
                            ON_AD_LOAD_FAIL, exception, id);
                    showHouseAd(activity, conf, reporter);
                }
            };
            // onServed runs as soon as both listeners exist, before any banner request, since
            // requests are made by loadAd.
            onServed.run();
        } catch (Exception e) {
            StringUtils.logException("J42AV0215E:", e);
        }
    }
    /**
     * Requests the MREC through Vungle.loadAd with a VungleErrorListener only when Vungle reports
     * itself initialized, then asks for a muted VUNGLE_MREC native ad, which reports through the
     * separate VungleAdListener.
     */
    public final void loadMrecAd(Activity activity, PublishConfig conf, AdEventReporter reporter) {
        VungleAdListener vungleVideoAdListener = new VungleAdListener(this,
                reporter, activity, conf);
        if(Vungle.isInitialized()) { VungleErrorListener vungleErrorListener = new VungleErrorListener(this,
                    reporter, activity, conf);
            Vungle.loadAd(placementId, vungleErrorListener); }
        AdConfig adConfig = new AdConfig();
        adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
        adConfig.setMuted(true);
        // getNativeAd is called right after the load request without waiting for it; a null result
        // leaves the container unchanged, and a non-null one needs conf.container to receive its
        // rendered view.
        VungleNativeAd nativeAd = Vungle.getNativeAd(placementId, adConfig, vungleVideoAdListener);
        if(nativeAd != null) {
            conf.container.addView(nativeAd.renderNativeView()); }
    }
}
