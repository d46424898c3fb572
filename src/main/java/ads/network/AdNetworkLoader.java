/*
 * Declares a two-method contract taking an activity, a publish config and an event reporter, where
 * showAd also takes a Runnable named returnTo.
 */
package ads.network;

import android.app.Activity;

import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;

public interface AdNetworkLoader {
    public void showAd(final Activity activity, final J42Helper_Publish.PublishConfig adUnit, final J42Builder_AdCommon.AdEventReporter adCommon, final Runnable returnTo);
    public void loadAd(final Activity activity, final J42Helper_Publish.PublishConfig adUnit, final J42Builder_AdCommon.AdEventReporter adCommon);
}
