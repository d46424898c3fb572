/*
 * Stand-in for Unity Ads, which no registry here serves: an ad service is not rebuilt.
 * Initialization fails and every banner load fails, so the app shows its house ad.
 */
package com.unity3d.services.banners;

public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
