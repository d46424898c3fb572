/*
 * Stand-in for the Vungle SDK, which no registry here serves: an ad service is not rebuilt.
 * Initialization fails and every load fails, so the app shows its house ad.
 */
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { BANNER, BANNER_LEADERBOARD, VUNGLE_MREC }

    private AdSize adSize = AdSize.BANNER;
    private boolean muted;

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setMuted(boolean muted) { this.muted = muted; }
}
