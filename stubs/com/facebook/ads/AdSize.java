/*
 * Stand-in for Facebook Audience Network, which no registry here serves: an ad service is not
 * rebuilt. Initialization fails and every load fails, so the app shows its house ad.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize fromWidthAndHeight(int width, int height) {
        return new AdSize(width, height);
    }
}
