/*
 * Stand-in for Unity Ads, which no registry here serves: an ad service is not rebuilt.
 * Initialization fails and every banner load fails, so the app shows its house ad.
 */
package com.unity3d.ads;

import android.content.Context;

public class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    /** The service can't be reached here, so initialization fails. */
    public static void initialize(Context context, String gameId, boolean testMode, boolean enablePerPlacementLoad,
                                  IUnityAdsInitializationListener listener) {
        // The failure is reported at once, inside initialize.
        if (listener != null) {
            listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, "Unity Ads is not available.");
        }
    }
}
