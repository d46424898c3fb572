package app.ads;

import c.c.b.b.a.m;

import com.symevex.android42.admob.ManagerAppOpenAd;

/**
 * Carries a ManagerAppOpenAd wherever an m is expected.
 */
public class AdHolder extends m {

    public final ManagerAppOpenAd ad;

    public AdHolder(ManagerAppOpenAd adLocal) {
        super();
        this.ad = adLocal;
    }
}
