/*
 * Stand-in for the Vungle SDK, which no registry here serves: an ad service is not rebuilt.
 * Initialization fails and every load fails, so the app shows its house ad.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
