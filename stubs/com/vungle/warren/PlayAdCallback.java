/*
 * Stand-in for the Vungle SDK, which no registry here serves: an ad service is not rebuilt.
 * Initialization fails and every load fails, so the app shows its house ad.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onAdEnd(String placementId);

    void onAdClick(String placementId);

    void onAdRewarded(String placementId);

    void onAdLeftApplication(String placementId);

    void onAdViewed(String placementId);

    void onError(String placementId, VungleException exception);
}
