/*
 * Stand-in for Facebook Audience Network, which no registry here serves: an ad service is not
 * rebuilt. Initialization fails and every load fails, so the app shows its house ad.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
