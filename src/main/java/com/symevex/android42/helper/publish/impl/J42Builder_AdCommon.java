/*
 * Shared base for banner ad loaders: it holds the network view, its container and any house-ad
 * fallback views, and registers itself as a lifecycle observer so that view references are dropped
 * on destroy. Subclasses set initialized from their SDK init callbacks, build the network view,
 * and call showHouseAd when the network fails. attachAdView later moves whichever view is current
 * into a new container. AdEventReporter is the sink that subclasses and house views report to, and
 * its reportError turns each known SDK error type into a logged AppException.
 */
package com.symevex.android42.helper.publish.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.DataCounter;
import ads.publish.AdUnit.AdNetwork;
import ads.network.AdNetworkLoader;
import ads.network.AdPlacementTag;
import app.logging.Logger;
import app.device.info.NetworkStatus;
import app.device.info.RandomUtil;
import app.device.info.ThreadUtils;
import app.util.text.StringUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import com.facebook.ads.Ad;
import com.vungle.warren.error.VungleException;
import com.facebook.ads.AdError;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.helper.publish.J42Helper_Publish.AdViewProvider;
import com.symevex.android42.helper.publish.J42Helper_Publish.AdLoadCallback;
import com.symevex.android42.helper.publish.J42Helper_Publish.PublishConfig;
import com.unity3d.services.banners.BannerErrorInfo;

import app.common.AppException;
import app.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public abstract class J42Builder_AdCommon implements LifecycleObserver, AdNetworkLoader {

    /**
     * Subclasses supply reportEvent, while resolveNetwork and reportError are shared; appData is
     * used only for the event counter.
     */
    public abstract static class AdEventReporter {
        public final J42Data_Application appData;
        public enum AdEvent { ON_AD_SDK_ERROR, ON_AD_REQUEST, ON_AD_VISIBLE, ON_AD_LOAD,
            ON_AD_LOAD_FAIL, ON_AD_CLICK_J42H, ON_AD_CLICK_FBAN, ON_AD_CLICK_VUNG, ON_AD_CLICK_UNTY, ON_AD_LEFT_APP_UNTY,
            ON_AD_CLICK_GOOG, ON_AD_CLOSED, ON_AD_OPENED, ON_AD_START, ON_AD_END, ON_AD_REWARD, ON_APP_EXIT,
            ON_AD_ERROR, ON_AD_HOUSE, ON_AD_HOUSE_LOAD, ON_AD_HOUSE_VISIBLE, ON_AD_HOUSE_END,
            ON_AD_UNKNOWN
        };
        public AdEventReporter(J42Data_Application appData) {
            this.appData = appData;
        }
        public abstract void reportEvent(Activity activity, String logCode, PublishConfig params, AdEvent eventId, Object... extras);
        /**
         * Upper-cases the mediation adapter class name and matches substrings in the order ADMOB,
         * VUNGLE, UNITY, FACEBOOK, so the first match wins. For example,
         * com.vungle.mediation.VungleInterstitialAdapter contains VUNGLE once upper-cased. A null
         * class name or no match gives NONE, and adapter itself must not be null.
         */
        public final AdNetwork resolveNetwork(ResponseInfo adapter) {
            AdNetwork adNetwork = AdNetwork.NONE;

            String adUnitId = adapter.getMediationAdapterClassName();

            if (adUnitId != null) {
                if (adUnitId.toUpperCase(Locale.ROOT).contains(AdNetwork.ADMOB.name())) {
                    adNetwork = AdNetwork.ADMOB;
                } else if (adUnitId.toUpperCase(Locale.ROOT).contains(AdNetwork.VUNGLE.name())) {
                    adNetwork = AdNetwork.VUNGLE;
                } else if (adUnitId.toUpperCase(Locale.ROOT).contains(AdNetwork.UNITY.name())) {
                    adNetwork = AdNetwork.UNITY;
                } else if (adUnitId.toUpperCase(Locale.ROOT).contains(AdNetwork.FACEBOOK.name())) {
                    adNetwork = AdNetwork.FACEBOOK;
                }
            }
            return adNetwork;
        }
        /**
         * Reads the error object from extras[0] and, for Audience Network errors, the ad from
         * extras[1], treating missing extras as null. The event is counted under eventId.name()
         * before the type dispatch, and the catch keeps any exception from reaching the SDK
         * callback that called this.
         */
        public void reportError(Activity activity, String logCode, PublishConfig params, AdEvent eventId, Object... extras) {
            try {
                Object obj = null;
                Object ad = null;
                if(extras.length > 0) {
                    obj = extras[0];
                }
                if(extras.length > 1) {
                    ad = extras[1];
                }

                DataCounter.getInstance().recordEventCount(activity, appData, eventId.name(), 1L);

                if (obj instanceof AdError) {
                    AdError error = (AdError) obj;
                    String placementId = "";
                    // The placement id stays empty when extras[1] is absent or is not an Ad.
                    if (ad instanceof Ad) { placementId = ((Ad) ad).getPlacementId(); }
                    Exception report = new AppException("J42AC0234E: " + logCode + " errorCode:" + error.getErrorCode() + " msg:" +
                            error.getErrorMessage() + " adUnit:" + placementId);
                    Logger.logCrash(report);

                } else if (obj instanceof VungleException) {
                    Exception exception = (VungleException) obj;
                    Exception report = new AppException("J42AC0237E: " + logCode + " " + exception.getLocalizedMessage(), exception);
                    Logger.logCrash(report);

                } else if (obj instanceof Exception) {
                    Exception exception = (Exception) obj;
                    Exception report = new AppException("J42AC0240E: " + logCode + " " + exception.getMessage(), exception);
                    Logger.logCrash(report);

                } else if (obj instanceof LoadAdError) {
                    LoadAdError error = (LoadAdError) obj;
                    String message = "code:" + error.getCode();
                    message += " msg:" + error.getMessage();
                    message += " cause:" + error.getCause();
                    message += " domain:" + error.getDomain();
                    String adapterClassName = "";
                    ResponseInfo adapterResponseInfo = error.getResponseInfo();
                    if (adapterResponseInfo != null) {
                        adapterClassName = "[" + adapterResponseInfo.getMediationAdapterClassName() + "]";
                        message += " adapter:" + adapterClassName;
                    }

                    Exception report = new AppException("J42AC0253E: " + logCode + " " + message);
                    Logger.logCrash(report);

                } else if (obj instanceof BannerErrorInfo) {
                    BannerErrorInfo bannerErrorInfo = (BannerErrorInfo) obj;
                    String errorMessage = bannerErrorInfo.errorMessage;
                    Exception report = new AppException("J42AC0308E: " + logCode + " Unity error:" +
                            errorMessage + " code:" + bannerErrorInfo.errorCode);
                    Logger.logCrash(report);

                } else {
                    String className = "null";
                    if(obj != null) { className = obj.getClass().getName();
                    }
                    Exception report = new AppException("J42AC0255E: " + logCode + " Unknown extra:" + className);
                    Logger.logCrash(report);
                }
            } catch(Exception ex) {
                Exception report = new AppException("J42AC0263E: " + logCode + " Unexpected exception:", ex);
                Logger.logCrash(report);
            }
        }
    }

    /**
     * Set by each subclass init callback. While it is false, attachAdView does nothing when
     * online, and waitThenRun keeps polling.
     */
    public boolean initialized=false;
    public boolean loading=false;
    /**
     * Seeded from the clock and used by attachAdView to pick among house views; showHouseAd uses
     * RandomUtil.random instead.
     */
    public final Random random = new Random(System.currentTimeMillis());
    public String placementPrefix = null;
    /**
     * The Facebook loader prepends placementPrefix to this, while the Google loader uses it alone
     * as the ad unit.
     */
    public String placementId = null;
    public AdPlacementTag adConfig = null;
    public final PublishConfig publishParams;

    /**
     * Holds each house view that was given attachListener, so detachAttachListeners can remove the
     * listener from every one; it grows across showHouseAd calls until that method clears it.
     */
    public List<View> attachedViews = new ArrayList<>();
    public View adView = null;
    public ViewGroup container = null;

    /**
     * A single listener instance, created lazily on the first showHouseAd, is shared by all house
     * views.
     */
    public View.OnAttachStateChangeListener attachListener = null;

    /**
     * Registers this object with the activity's lifecycle; onDestroy below carries the ON_DESTROY
     * annotation.
     */
    public <T extends Activity & LifecycleOwner> J42Builder_AdCommon(
            T activity, AdPlacementTag adConfig, PublishConfig params) {

        this.adConfig = adConfig;
        this.publishParams = params;
        activity.getLifecycle().addObserver(this);
    }
    /**
     * Touches views, so it must run on the main thread; from any other thread it reschedules
     * itself through ThreadUtils.showAfterDelay with 100 ms. adConfig must implement
     * AdViewProvider, otherwise the cast throws and the exception is only logged.
     */
    public void showHouseAd(final Activity activity, final PublishConfig params, final AdEventReporter eventReporter) {
        final AdEventReporter.AdEvent event = AdEventReporter.AdEvent.ON_AD_HOUSE_LOAD;
        if(ThreadUtils.isMainThread()) {
            try {
                if (attachListener == null) {
                    attachListener = new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                            AdEventReporter.AdEvent eventId = AdEventReporter.AdEvent.ON_AD_HOUSE_VISIBLE;
                            eventReporter.reportEvent(activity, "J42AC0426", params, eventId);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {
                            AdEventReporter.AdEvent eventId = AdEventReporter.AdEvent.ON_AD_HOUSE_END;
                            eventReporter.reportEvent(activity, "J42AC0431", params, eventId);
                        }
                    };
                }

                final View[] viewOptions = ((AdViewProvider) adConfig).createHouseAdViews(activity, params, eventReporter);

                // With views present, ON_AD_HOUSE_LOAD is reported under J42AC0394 and each view
                // gets the listener; with none, the same event is reported under J42AC0411 and
                // nothing is added.
                if ((viewOptions != null) && (viewOptions.length > 0)) {
                    eventReporter.reportEvent(activity, "J42AC0394", params, event);
                    for (int index = 0; (index != viewOptions.length); ++index) {
                        View view = viewOptions[index];
                        view.addOnAttachStateChangeListener(attachListener);
                        attachedViews.add(view);
                    }
                    // One view is shown at random: with three views, nextInt(3) yields 0, 1 or 2.
                    // All of them stay in attachedViews so attachAdView can pick again.
                    int choice = RandomUtil.random.nextInt(viewOptions.length);
                    adView = viewOptions[choice];
                    ViewGroup target = params.container;
                    // Without a container, the chosen view is only kept in adView until
                    // attachAdView adds it.
                    if(target != null) {
                        target.addView(adView);
                    }
                } else {
                    eventReporter.reportEvent(activity, "J42AC0411", params, event);
                }
            } catch (Exception e) {
                StringUtils.logException("J42AC0485E: Unexpected exception.", e);
            }
        } else {
            ThreadUtils.showAfterDelay(activity, 100L, new Runnable() {
                @Override
                public void run() {
                    showHouseAd(activity, params, eventReporter);
                }
            });
        }
    }
    /**
     * Run before a new network load so that old house views stop reporting visible and end events;
     * the emptied list also makes attachAdView keep adView as it is.
     */
    public void detachAttachListeners() {
        for(View view : attachedViews) {
            view.removeOnAttachStateChangeListener(attachListener);
        }
        attachedViews.clear();
    }
    /**
     * Moves the current ad into container when the SDK is initialized or the device is offline;
     * when online but not initialized, it only reports success. A non-null callback must be an
     * AdLoadCallback because of the casts. A null result means success, and an AppException means
     * failure.
     */
    public void attachAdView(final Activity activity, final PublishConfig params, ViewGroup container,
                             final ResultCallback<Void, Exception> callback) {

        boolean isConnected = NetworkStatus.isNetworkConnected(activity);

        if(initialized || !isConnected) {
            try {
                if (container != null) {
                    params.container = container;
                    // The new and previous containers are both emptied, so the ad view has no
                    // parent before addView.
                    container.removeAllViews();
                    if (this.container != null) {
                        this.container.removeAllViews();
                    }
                    this.container = params.container;
                    if (adView != null) {
                        // When house views exist, one is picked again at random, so a reattached
                        // house ad can differ from the one shown before.
                        if (attachedViews.size() > 0) {
                            adView = attachedViews.get(random.nextInt(attachedViews.size()));
                        }
                        params.container.addView(adView);
                        this.container = params.container;
                        this.container.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null container is reported through the callback, and the method returns
                    // without changing any state.
                    AppException exception = new AppException("J42AC0577E: Insertion point is null. Try again later." );
                    if (callback != null) {
                        ((AdLoadCallback) callback).onResult(exception);
                    }
                    return;
                }
                if (callback != null) {
                    ((AdLoadCallback) callback).onResult(null);
                }
            } catch (Exception e) {
                AppException exception = new AppException("J42AC0577E: ", e);
                if (callback != null) {
                    ((AdLoadCallback) callback).onResult(exception);
                }
            }
        } else {
            if(callback != null) {
                ((AdLoadCallback) callback).onResult(null);
            }
        }
    }
    // Polls until the SDK is initialized or the time budget runs out, then runs the task
    public void waitThenRun(final Activity activity, long timeMillis, final Runnable runnable) {
        // Blocks the calling thread for 250 ms per step, recursing with 250 less each time. With
        // 1000 and no init, it sleeps five times (at 1000, 750, 500, 250 and 0) and runs at -250,
        // about 1250 ms later. It stops without running once the activity is destroyed, and an
        // interrupt only cuts one step short.
        if(initialized || (timeMillis < 0)) {
            runnable.run();
        } else if(!activity.isDestroyed()) {
            try {
                Thread.sleep(250L);
            } catch (InterruptedException e) { }
            waitThenRun(activity, (timeMillis - 250L), runnable);
        }
    }
    /**
     * Clears the view and container references so they do not outlive the activity; being final,
     * this cannot be overridden by subclasses.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        adView = null;
        container = null;
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }
}
