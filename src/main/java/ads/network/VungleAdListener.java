/*
 * Receives Vungle playback callbacks and forwards each one to the event reporter, together with
 * the activity and publish config captured at construction. Every playback callback, from start
 * through click, reward and end, sends the same ON_AD_UNKNOWN event. No callback reads the
 * placementId argument, so reports carry no per-placement or per-stage detail. Only onError
 * differs, reporting ON_AD_ERROR with the exception.
 */
package ads.network;

import android.app.Activity;

import com.vungle.warren.error.VungleException;
import com.vungle.warren.PlayAdCallback;

import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;
import com.symevex.android42.helper.publish.impl.J42Builder_AdVungle;

public class VungleAdListener implements PlayAdCallback {
    public final J42Builder_AdCommon.AdEventReporter adCommon;
    public final Activity activity;
    public final J42Helper_Publish.PublishConfig adUnit;

    /**
     * j42Vungle is accepted but not stored.
     */
    public VungleAdListener(
        J42Builder_AdVungle j42Vungle,
        J42Builder_AdCommon.AdEventReporter adCommon,
        Activity activity,
        J42Helper_Publish.PublishConfig adUnit) {
        this.adCommon = adCommon;
        this.activity = activity;
        this.adUnit = adUnit;
    }

    @Override
    public void onAdEnd(String placementId) {
        adCommon.reportEvent(activity, "", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_UNKNOWN);
    }

    /**
     * Both onAdEnd overloads report identically; wasSuccessfulView and wasCallToActionClicked do
     * not change the event sent.
     */
    @Override
    public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        adCommon.reportEvent(activity, "", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_UNKNOWN);
    }

    @Override public void onAdClick(String placementId) {
        adCommon.reportEvent(activity, "", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_UNKNOWN);
    }

    @Override
    public void onAdLeftApplication(String placementId) {
        adCommon.reportEvent(activity, "", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_UNKNOWN);
    }

    @Override
    public void onAdRewarded(String placementId) {
        adCommon.reportEvent(activity, "", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_UNKNOWN);
    }

    @Override
    public void onAdStart(String placementId) {
        adCommon.reportEvent(activity, "", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_UNKNOWN);
    }

    @Override
    public void onAdViewed(String placementId) {
        adCommon.reportEvent(activity, "", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_UNKNOWN);
    }

    @Override
    public void onError(String placementId, VungleException throwable) {
        // The VungleException goes to reportError, so unlike the other callbacks the failure cause
        // travels with the report.
        adCommon.reportError(activity, "", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_ERROR, throwable);
    }
}
