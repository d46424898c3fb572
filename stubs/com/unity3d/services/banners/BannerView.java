/*
 * Stand-in for Unity Ads, which no registry here serves: an ad service is not rebuilt.
 * Initialization fails and every banner load fails, so the app shows its house ad.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        // The size argument is dropped.
        this.placementId = placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /** No banner can be fetched here: the listener is told the request found no fill. */
    public void load() {
        if (listener != null) {
            // The failure reaches the listener inside load, not later as in the library.
            listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill for " + placementId, BannerErrorInfo.BannerErrorCode.NO_FILL));
        }
    }

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }
}
