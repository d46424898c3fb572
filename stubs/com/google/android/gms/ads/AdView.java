/*
 * Stand-in for Google Mobile Ads, which no registry here serves: an ad service is not rebuilt.
 * Initialization reports no ready adapter and every load fails, so the app shows its house ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    /** Nothing has been served, so there is no response. */
    public ResponseInfo getResponseInfo() { return null; }

    /** No ad can be fetched here: the listener is told the request found no fill. */
    public void loadAd(AdRequest request) {
        // The failure arrives at once, inside loadAd, rather than later on the main thread as in
        // the library.
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(3, "No fill for " + adUnitId, "com.google.android.gms.ads", null, null));
        }
    }
}
