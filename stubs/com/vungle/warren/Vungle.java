/*
 * Stand-in for the Vungle SDK, which no registry here serves: an ad service is not rebuilt.
 * Initialization fails and every load fails, so the app shows its house ad.
 */
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

public class Vungle {
    /** The service can't be reached here, so initialization fails. */
    public static void init(String appId, Context context, InitCallback callback, VungleSettings settings) {
        if (callback != null) {
            callback.onError(new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
        }
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (callback != null) {
            callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
        }
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig config, PlayAdCallback callback) {
        return null;
    }
}
