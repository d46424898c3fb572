/*
 * Shows only the house ad, with no network request. showAd goes through initOnce, whose callback
 * calls runWhenReady. That method waits for the main thread, adopts and clears the configured
 * container, shows the house ad and then runs onLoad.
 */
package com.symevex.android42.helper.publish.impl;

import android.app.Activity;

import app.device.info.ThreadUtils;
import app.util.text.StringUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import ads.network.AdPlacementTag;

import com.symevex.android42.helper.publish.J42Helper_Publish.PublishConfig;

import app.common.ResultCallback;

/**
 *
 * The ad house is a 'dummy' ad provider that only shows the house ad
 *
 */
public class J42Builder_AdHouse extends J42Builder_AdCommon
        implements LifecycleObserver {
    public <T extends Activity & LifecycleOwner> J42Builder_AdHouse(T activity,
                                                            AdPlacementTag placementTag, PublishConfig conf) {
        super(activity, placementTag, conf);
    }
    @Override
    public void loadAd(Activity activity, PublishConfig conf, AdEventReporter reporter) {
    }

    @Override
    public void showAd(Activity activity, PublishConfig conf, AdEventReporter reporter,
                        Runnable onLoad) {
        initOnce(result->{ runWhenReady(activity, conf, reporter, onLoad); return null; });
    }
    public void runWhenReady(Activity activity, PublishConfig conf, AdEventReporter reporter,
                                Runnable onLoad) {
        // Off the main thread, the same call is rescheduled through ThreadUtils.showAfterDelay
        // after 100 ms and this call returns, so the view work below proceeds only on the main
        // thread.
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.showAfterDelay(activity, 100L, () ->
                    runWhenReady(activity, conf, reporter, onLoad));
            return;
        }
        try {
            if(conf.container != null) { container = conf.container;
                container.removeAllViews();}
            showHouseAd(activity, conf, reporter);
            // onLoad runs only when showHouseAd returned normally; an exception from either call
            // is logged and not rethrown.
            onLoad.run();
        } catch (Exception e) {
            StringUtils.logException("J42DI0495E:", e);
        }
    }
    /**
     * The callback gets false on the first call and on every later one, and showAd ignores the
     * value, so each showAd call reaches runWhenReady; the flag only records that a call happened.
     */
    public void initOnce(ResultCallback<Void, Boolean> callback) {
        if(initialized) {
            callback.onResult(false);
            return; }
        initialized = true;
        callback.onResult(false);
    }
}
