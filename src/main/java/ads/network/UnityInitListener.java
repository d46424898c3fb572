/*
 * Adapts the Unity Ads initialization callbacks into a single Boolean result for a ResultCallback:
 * completion yields TRUE, and failure reports the error and then yields FALSE.
 */
package ads.network;

import android.app.Activity;

import app.common.ResultCallback;

import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;
import com.symevex.android42.helper.publish.impl.J42Builder_AdUnity;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public class UnityInitListener implements IUnityAdsInitializationListener {
    public final ResultCallback handler;
    public final J42Builder_AdCommon.AdEventReporter adCommon;
    public final Activity activity;
    public final J42Helper_Publish.PublishConfig adUnit;

    /**
     * j42Unity is not kept; the other four arguments become final fields used by both callbacks.
     */
    public UnityInitListener (
        J42Builder_AdUnity j42Unity,
        ResultCallback handler,
        J42Builder_AdCommon.AdEventReporter adCommon,
        Activity activity,
        J42Helper_Publish.PublishConfig adUnit) {
        this.handler = handler;
        this.adCommon = adCommon;
        this.activity = activity;
        this.adUnit = adUnit;
    }

    @Override public void onInitializationComplete() {
        handler.onResult(Boolean.TRUE);
    }

    @Override public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        // Unlike the Facebook listener, this forwards the Unity error enum and the SDK message to
        // reportError with the ON_AD_SDK_ERROR event, and it does so before the handler sees
        // FALSE.
        adCommon.reportError(activity, "J42AU0118", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_SDK_ERROR, error, message);
        handler.onResult(Boolean.FALSE);
    }
}
