/*
 * Stand-in for Vungle's Google Mobile Ads adapter, which no registry here serves: an ad service is not rebuilt.
 * Initialization reports no ready adapter and every load fails, so the app shows its house ad.
 */
package com.vungle.mediation;

/**
 * Empty here: unlike the library's class, it implements no adapter interface.
 */
public class VungleInterstitialAdapter {
}
