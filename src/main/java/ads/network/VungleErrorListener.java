/*
 * Handles Vungle load callbacks. A successful load only reports ON_AD_UNKNOWN. A failed load
 * reports the same event and then asks the stored builder to load again, with the same activity,
 * config and reporter.
 */
package ads.network;

import android.app.Activity;

import com.vungle.warren.error.VungleException;
import com.vungle.warren.LoadAdCallback;

import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;
import com.symevex.android42.helper.publish.impl.J42Builder_AdVungle;

public class VungleErrorListener implements LoadAdCallback {
    /**
     * Unlike the sibling listeners, this one keeps its builder, because onError needs it to
     * request another load.
     */
    public final J42Builder_AdVungle vungle;
    public final J42Builder_AdCommon.AdEventReporter adCommon;
    public final Activity activity;
    public final J42Helper_Publish.PublishConfig adUnit;

    public VungleErrorListener (
        J42Builder_AdVungle j42Vungle,
        J42Builder_AdCommon.AdEventReporter adCommon,
        Activity activity,
        J42Helper_Publish.PublishConfig adUnit) {
        this.vungle = j42Vungle;
        this.adCommon = adCommon;
        this.activity = activity;
        this.adUnit = adUnit;
    }

    @Override
    public void onAdLoad(String placementId) {
        adCommon.reportEvent(activity, "", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_UNKNOWN);
    }

    @Override
    public void onError(String placementId, VungleException exception) {
        adCommon.reportEvent(activity, "", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_UNKNOWN);
        // Runs after the report, so each failure is recorded before the next load attempt starts.
        vungle.loadAd(activity, adUnit, adCommon);
    }
}
