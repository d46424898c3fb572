/*
 * Stand-in for Facebook Audience Network, which no registry here serves: an ad service is not
 * rebuilt. Initialization fails and every load fails, so the app shows its house ad.
 */
package com.facebook.ads;

public class AdSettings {
    /** Test ads are never served here, so the mode changes nothing. */
    public static void setTestMode(boolean enabled) {
    }
}
