/*
 * Stand-in for Unity Ads, which no registry here serves: an ad service is not rebuilt.
 * Initialization fails and every banner load fails, so the app shows its house ad.
 */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
