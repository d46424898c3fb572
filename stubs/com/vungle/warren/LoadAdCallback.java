/*
 * Stand-in for the Vungle SDK, which no registry here serves: an ad service is not rebuilt.
 * Initialization fails and every load fails, so the app shows its house ad.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
