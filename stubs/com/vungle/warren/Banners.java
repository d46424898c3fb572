/*
 * Stand-in for the Vungle SDK, which no registry here serves: an ad service is not rebuilt.
 * Initialization fails and every load fails, so the app shows its house ad.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public class Banners {
    /** Nothing is ever loaded, so no banner can play. */
    public static boolean canPlayAd(String placementId, AdConfig.AdSize adSize) {
        return false;
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        return null;
    }

    public static void loadBanner(String placementId, AdConfig.AdSize adSize, LoadAdCallback callback) {
        // The error is reported at once, inside loadBanner.
        if (callback != null) {
            callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
        }
    }
}
