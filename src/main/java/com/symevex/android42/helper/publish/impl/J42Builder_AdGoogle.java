/*
 * Loads an AdMob banner with Vungle mediation extras. showAd falls back to a house ad when
 * offline. Otherwise, initGoogleSdk starts MobileAds, and its result decides between the house ad
 * and loadGoogleAd, which builds googleAdView, sets its listener and runs the caller's runnable.
 * loadAd then builds a fresh AdRequest on each call and loads it into googleAdView, so it depends
 * on loadGoogleAd having run. Load failures reported by the listener also switch to the house ad.
 */
package com.symevex.android42.helper.publish.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import ads.network.AdNetworkLoader;
import ads.network.AdPlacementTag;
import app.device.info.NetworkStatus;
import app.device.info.ThreadUtils;
import app.logging.Logger;
import app.util.text.StringUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.symevex.android42.helper.publish.J42Helper_Publish.PublishConfig;
import com.vungle.mediation.VungleInterstitialAdapter;

import app.common.AppException;
import app.common.ResultCallback;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

/**
 * AdMob banner with Vungle extras; googleAdView is the network view.
 */
public class J42Builder_AdGoogle extends J42Builder_AdCommon  implements LifecycleObserver, AdNetworkLoader {

    public AdView googleAdView = null;
    /**
     * Gives each request a distinct uniqueVungleRequestKey, starting at 10000 and increasing by
     * one per loadAd call.
     */
    public int requestCounter = 10000;

    public <T extends Activity & LifecycleOwner> J42Builder_AdGoogle(T activity, AdPlacementTag adConfig, PublishConfig params) {

        super(activity, adConfig, params);
    }
    @Override
    public void showAd(final Activity activity, final PublishConfig params, AdEventReporter eventReporter, final Runnable runnable) {
        try {
            if (NetworkStatus.isNetworkConnected(activity)) {
                // Called from initGoogleSdk's listener with the init outcome; it sets initialized
                // before choosing between the network ad and the house ad.
                ResultCallback<Void, Boolean> initCallback = new ResultCallback<Void, Boolean>() {
                    @Override
                    public Void onResult(Boolean param) {
                        initialized = param;
                        if (initialized) {
                            loadGoogleAd(activity, params, eventReporter, runnable);
                        } else {
                            showHouseAd(activity, params, eventReporter);
                        }
                        return null;
                    }
                };
                // When initialized is already true, initGoogleSdk does nothing and this callback
                // is never called, so a repeated showAd leaves the existing view as it is.
                initGoogleSdk(activity, params, eventReporter, initCallback);
            } else {
                showHouseAd(activity, params, eventReporter);
            }
        } catch (Exception e) {
            StringUtils.logException("J42AG0495E:", e);
        }
    }

    @Override
    public void loadAd(Activity activity, PublishConfig params, AdEventReporter eventReporter) {
        try {
            if(container != null) {
                // A new request is built on every call, each with its own key: the first is
                // "10000" and the next "10001". The counter advances even when the load below is
                // skipped.
                AdRequest.Builder adRequest = new AdRequest.Builder();
                Bundle bundle = new Bundle();
                bundle.putStringArray("allPlacements", null);
                bundle.putString("uniqueVungleRequestKey", "" + requestCounter++);
                // If the stored key reads back empty, a random UUID string replaces it.
                if(TextUtils.isEmpty(bundle.getString("uniqueVungleRequestKey", null))) {
                    UUID uuid = UUID.randomUUID();
                    bundle.putString("uniqueVungleRequestKey", uuid.toString());
                }
                adRequest.addNetworkExtrasBundle(VungleInterstitialAdapter.class, bundle);
                AdRequest admobRequest = adRequest.build();
                // ON_AD_REQUEST is reported only after a load is actually issued, and only when
                // googleAdView exists, unlike the Facebook loader.
                if(!loading) {
                    detachAttachListeners();
                    if(googleAdView != null) {
                        googleAdView.loadAd(admobRequest);
                        eventReporter.reportEvent(activity, "J42AG0266", params, AdEventReporter.AdEvent.ON_AD_REQUEST);
                    }
                }
            } else {
                Logger.logCrash(new AppException("J42AG0313E: Insertion point is null."));
            }
        } catch (Exception e) {
            StringUtils.logException("J42AG0317E:", e);
        }
    }
    public void loadGoogleAd(final Activity activity, final PublishConfig params, final AdEventReporter eventReporter, final Runnable runnable) {
        if(ThreadUtils.isMainThread()) {
            try {
                // A given container is adopted and cleared; without one, the view is built but not
                // added anywhere until attachAdView.
                if (params.container != null) {
                    container = params.container;
                    container.removeAllViews();
                }
                googleAdView = new AdView(activity);
                googleAdView.setAdSize(params.adSize.googleAdSize);
                // The ad unit is placementId alone; placementPrefix is not used here.
                googleAdView.setAdUnitId(placementId);
                adView = googleAdView;
                if(params.container != null) {
                    params.container.addView(googleAdView);
                }
                // Each failure reports the LoadAdError, whose code, domain and adapter reportError
                // puts into the message, and then shows a house ad in the same container.
                AdListener googleAdListener = new AdListener() {
                    @Override
                    public void onAdClosed() {
                        eventReporter.reportEvent(activity, "J42AG0231", params, AdEventReporter.AdEvent.ON_AD_CLOSED);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        eventReporter.reportError(activity, "J42AG0186", params, AdEventReporter.AdEvent.ON_AD_LOAD_FAIL, error);
                        showHouseAd(activity, params, eventReporter);
                    }

                    @Override
                    public void onAdClicked() {
                        eventReporter.reportEvent(activity, "J42AG0209", params, AdEventReporter.AdEvent.ON_AD_CLICK_GOOG);
                    }

                    @Override
                    public void onAdImpression() {
                        // The response info is passed as an extra; it is the type resolveNetwork
                        // accepts for naming the serving network.
                        eventReporter.reportEvent(activity, "J42AG0220", params, AdEventReporter.AdEvent.ON_AD_VISIBLE, googleAdView.getResponseInfo());
                    }

                    @Override
                    public void onAdLoaded() {
                        eventReporter.reportEvent(activity, "J42AG0198", params, AdEventReporter.AdEvent.ON_AD_LOAD);
                    }

                    @Override
                    public void onAdOpened() {
                        eventReporter.reportEvent(activity, "J42AG0242", params, AdEventReporter.AdEvent.ON_AD_OPENED);
                    }
                };
                googleAdView.setAdListener(googleAdListener);
                // Runs last, once the view's size, unit id and listener are set, so a loadAd from
                // the runnable finds them ready; runnable must not be null here.
                runnable.run();
            } catch(Exception e) {
                StringUtils.logException("J42AG0215E:", e);
            }
        } else {
            ThreadUtils.showAfterDelay(activity, 100L, new Runnable() {
                @Override
                public void run() {
                    loadGoogleAd(activity, params, eventReporter, runnable);
                }
            });
        }
    }
    public void initGoogleSdk(final Activity activity, final PublishConfig params, AdEventReporter eventReporter,
                           final ResultCallback<Void, Boolean> callback) {
        // Skips everything when already initialized, so callback fires only after a fresh
        // MobileAds.initialize.
        if(!initialized) {
            Objects.requireNonNull(params);
            OnInitializationCompleteListener initListener = new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initStatus) {
                    boolean isInitComplete = false;
                    Map<String, AdapterStatus> statusMap = initStatus.getAdapterStatusMap();
                    if (statusMap != null) {
                        // Initialization counts as complete once any adapter reports READY
                        Optional<AdapterStatus> readyAdapter = statusMap.entrySet().stream()
                                .filter(entry -> entry.getValue().getInitializationState() == AdapterStatus.State.READY)
                                .map(entry -> entry.getValue()).findAny();
                        // For example, two adapters with one NOT_READY and one READY give true,
                        // while an empty map gives false.
                        isInitComplete = readyAdapter.isPresent();
                    }
                    if (isInitComplete) {
                        callback.onResult(true);
                    } else {
                        // No extras are passed, so reportError logs this as an unknown extra with
                        // class name "null"; the callback then gets false, and showAd shows the
                        // house ad.
                        eventReporter.reportError(activity, "J42AG0073", params, AdEventReporter.AdEvent.ON_AD_SDK_ERROR);
                        callback.onResult(false);
                    }
                }
            };
            MobileAds.initialize(activity, initListener);
        }
    }
}
