/*
 * Turns the Audience Network SDK's initialization result into a Boolean handed to a
 * ResultCallback. A failure is first reported through the event reporter, using the activity and
 * publish config stored at construction.
 */
package ads.network;

import android.app.Activity;

import app.common.ResultCallback;

import com.facebook.ads.AudienceNetworkAds;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;
import com.symevex.android42.helper.publish.impl.J42Builder_AdFacebook;

public class FacebookInitListener implements AudienceNetworkAds.InitListener {
    public final ResultCallback handler;
    public final J42Builder_AdCommon.AdEventReporter adCommon;
    public final Activity activity;
    public final J42Helper_Publish.PublishConfig adUnit;

    /**
     * j42Facebook is accepted but not stored; only the handler, reporter, activity and config are
     * kept for onInitialized.
     */
    public FacebookInitListener(
        J42Builder_AdFacebook j42Facebook,
        ResultCallback handler,
        J42Builder_AdCommon.AdEventReporter adCommon,
        Activity activity,
        J42Helper_Publish.PublishConfig adUnit) {
        this.handler = handler;
        this.adCommon = adCommon;
        this.activity = activity;
        this.adUnit = adUnit;
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        if (result.isSuccess()) {
            handler.onResult(Boolean.TRUE);
        } else {
            // Reported before the handler gets FALSE, with ON_AD_SDK_ERROR and no details taken
            // from the InitResult.
            adCommon.reportError(activity, "J42AF0140", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_SDK_ERROR);
            handler.onResult(Boolean.FALSE);
        }
    }
}
