package app.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.symevex.android42.admob.ManagerAppOpenAd;

/**
 * Carries a ManagerAppOpenAd wherever an FullScreenContentCallback is expected.
 */
public class AdHolder extends FullScreenContentCallback {

    public final ManagerAppOpenAd ad;

    public AdHolder(ManagerAppOpenAd ad) {
        super();
        this.ad = ad;
    }
}
