package com.symevex.android42.helper.publish.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import ads.network.AdNetworkLoader;
import ads.network.AdPlacementTag;
import app.device.info.NetworkStatus;
import app.device.info.ThreadUtils;
import app.logging.Logger;
import app.util.text.StringUtils;

import b.p.h_2;

import c.c.b.b.a.c_2;
import c.c.b.b.a.f_2;
import c.c.b.b.a.i_2;
import c.c.b.b.a.o;
import c.c.b.b.h.a.b0;
import c.c.b.b.h.a.cb;
import c.c.b.b.h.a.dm2;
import c.c.b.b.h.a.kl;
import c.c.b.b.h.a.l0;
import c.c.b.b.h.a.ln2;
import c.c.b.b.h.a.ro2;
import c.c.b.b.h.a.so2;
import c.c.b.b.h.a.to2;
import c.c.b.b.h.a.uo2;
import c.c.b.b.h.a.wa;

import com.symevex.android42.helper.publish.J42Helper_Publish.PublishConfig;
import com.vungle.mediation.VungleInterstitialAdapter;

import app.common.AppException;
import app.common.ResultCallback;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

/**
 * AdMob banner with Vungle extras; adView3 is the network view.
 */
public class J42Builder_AdGoogle extends J42Builder_AdCommon  implements h_2, AdNetworkLoader {

    public i_2 adView3 = null;
    public int requestCounter = 10000;

    public <T extends Activity & b.p.i_2> J42Builder_AdGoogle(T activity, AdPlacementTag adConfig, PublishConfig params) {

        super(activity, adConfig, params);
    }
    @Override
    public void initialize(final Activity activity, final PublishConfig params, AdEventReporter eventReporter, final Runnable runnable) {
        try {
            // Offline, the SDK is never started and a house ad is shown straight away.
            if (NetworkStatus.isNetworkConnected(activity)) {
                ResultCallback<Void, Boolean> initCallback = new ResultCallback<Void, Boolean>() {
                    @Override
                    public Void onResult(Boolean param) {
                        // The house ad is used when init reports no ready adapter.
                        initialized = param;
                        if (initialized) {
                            loadGoogleAd(activity, params, eventReporter, runnable);
                        } else {
                            showHouseAd(activity, params, eventReporter);
                        }
                        return null;
                    }
                };
                initGoogleSdk(activity, params, eventReporter, initCallback);
            } else {
                showHouseAd(activity, params, eventReporter);
            }
        } catch (Exception e) {
            StringUtils.logException("J42AG0495E:", e);
        }
    }

    @Override
    public void requestAd(Activity activity, PublishConfig params, AdEventReporter eventReporter) {
        try {
            // The request is built even when a load in progress means it is not sent.
            if(container != null) {
                f_2.a_2 adRequest = new f_2.a_2();
                f_2 admobRequest = new f_2(adRequest);
                Bundle bundle = new Bundle();
                bundle.putStringArray("allPlacements", null);
                // Each request gets a different key from the counter, e.g. "10000" on the first
                // call and "10001" on the next.
                bundle.putString("uniqueVungleRequestKey", "" + requestCounter++);
                if(TextUtils.isEmpty(bundle.getString("uniqueVungleRequestKey", null))) {
                    UUID uuid = UUID.randomUUID();
                    bundle.putString("uniqueVungleRequestKey", uuid.toString());
                }
                // Attaches the bundle as extras for the Vungle adapter only.
                adRequest.a(VungleInterstitialAdapter.class, bundle);
                admobRequest.a.a(activity);
                if(!loading) {
                    detachAttachListeners();
                    if(adView3 != null) {
                        adView3.a(admobRequest);
                        // Unlike the Facebook path, ON_AD_REQUEST is only reported when a load is
                        // actually issued.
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
                if (params.container != null) {
                    container = params.container;
                    container.removeAllViews();
                }
                adView3 = new i_2(activity);
                adView3.setAdSize(params.adSize.googleAdSize);
                adView3.setAdUnitId(placementId);
                // adView points at the network view so a later attachAdView re-adds this one.
                adView = adView3;
                if(params.container != null) {
                    params.container.addView(adView3);
                }
                c_2 googleAdListener = new c_2() {
                    @Override
                    public void e() {
                        eventReporter.reportEvent(activity, "J42AG0231", params, AdEventReporter.AdEvent.ON_AD_CLOSED);
                    }

                    @Override
                    public void k(o error) {
                        // The error goes in extras[0], so reportError formats it with code,
                        // message, cause, domain and adapter.
                        eventReporter.reportError(activity, "J42AG0186", params, AdEventReporter.AdEvent.ON_AD_LOAD_FAIL, error);
                        showHouseAd(activity, params, eventReporter);
                    }

                    @Override
                    public void o() {
                        eventReporter.reportEvent(activity, "J42AG0209", params, AdEventReporter.AdEvent.ON_AD_CLICK_GOOG);
                    }

                    @Override
                    public void s() {
                        // The response info is passed as an extra with the visibility event.
                        eventReporter.reportEvent(activity, "J42AG0220", params, AdEventReporter.AdEvent.ON_AD_VISIBLE, adView3.getResponseInfo());
                    }

                    @Override
                    public void w() {
                        eventReporter.reportEvent(activity, "J42AG0198", params, AdEventReporter.AdEvent.ON_AD_LOAD);
                    }

                    @Override
                    public void y() {
                        eventReporter.reportEvent(activity, "J42AG0242", params, AdEventReporter.AdEvent.ON_AD_OPENED);
                    }
                };
                adView3.setAdListener(googleAdListener);
                // Must not be null here; it runs after the listener is set so any request it makes
                // is observed.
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
    /**
     * Does nothing once initialized, and then the callback is never called.
     */
    public void initGoogleSdk(final Activity activity, final PublishConfig params, AdEventReporter eventReporter,
                           final ResultCallback<Void, Boolean> callback) {
        if(!initialized) {
            Objects.requireNonNull(params);
            final AdEventReporter eventReporterProxy = eventReporter;
            c.c.b.b.a.z.c_2 initListener = new c.c.b.b.a.z.c_2() {
                @Override
                public void a(c.c.b.b.a.z.b_2 initStatus) {
                    boolean isInitComplete = false;
                    Map<String, c.c.b.b.a.z.a_2> statusMap = initStatus.a();
                    if (statusMap != null) {
                        // Initialization counts as complete once any adapter reports READY
                        Optional<c.c.b.b.a.z.a_2> readyAdapter = statusMap.entrySet().stream()
                                .filter(entry -> entry.getValue().a() == c.c.b.b.a.z.a_2.a_3.READY)
                                .map(entry -> entry.getValue()).findAny();
                        isInitComplete = readyAdapter.isPresent();
                    }
                    if (isInitComplete) {
                        callback.onResult(true);
                    } else {
                        // A null status map or no adapter in READY counts as a failure and is
                        // reported as an SDK error.
                        eventReporterProxy.reportError(activity, "J42AG0073", params, AdEventReporter.AdEvent.ON_AD_SDK_ERROR);
                        callback.onResult(false);
                    }
                }
            };
            so2 settingManager = so2.e();
            // All three branches run under settingManager.b, so only one caller can start
            // initialization.
            Object lock = settingManager.b;
            synchronized (lock) {
                // Start already under way: the listener is only queued.
                if (settingManager.d) {
                    so2.e().a.add(initListener);
                } else if (settingManager.e) {
                    // The listener is called at once with settingManager.a() instead of being
                    // queued.
                    initListener.a(settingManager.a());
                } else {
                    // Set before starting, so a later caller entering the lock queues its listener
                    // instead of starting again.
                    settingManager.d = true;
                    so2.e().a.add(initListener);
                    if (activity == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }
                    try {
                        if (wa.b == null) {
                            wa.b = new wa();
                        }
                        wa.b.a(activity, null);
                        settingManager.d(activity);
                        settingManager.c_4.v1(settingManager.new a_2(null));
                        settingManager.c_4.M2(new cb());
                        settingManager.c_4.initialize();
                        ln2 adsService = settingManager.c_4;
                        ro2 initTask = new ro2(settingManager, activity);
                        adsService.I6(null, new c.c.b.b.f.b_2<>(initTask));
                        l0.a(activity);
                        b0<Boolean> initFlag = l0.a3;
                        // When this flag is off and b() does not end in "0", the listener is also
                        // posted through kl.b.
                        if (!dm2.j.f.a(initFlag).booleanValue() && !settingManager.b().endsWith("0")) {
                            c.c.b.b.c.a_2.m3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            settingManager.h = new to2(settingManager);
                            kl.b.post(new uo2(settingManager, initListener));
                        }
                    } catch (RemoteException e) {
                        c.c.b.b.c.a_2.U2("MobileAdsSettingManager initialization failed", e);
                    }
                }
            }
        }
    }
}
