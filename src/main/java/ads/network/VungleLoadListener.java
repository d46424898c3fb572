/*
 * Bridges Vungle SDK initialization to a ResultCallback, delivering TRUE on success and FALSE
 * after an error report, using the activity and config captured at construction.
 */
package ads.network;

import android.app.Activity;

import app.common.ResultCallback;

import com.vungle.warren.error.VungleException;
import com.vungle.warren.InitCallback;

import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;
import com.symevex.android42.helper.publish.impl.J42Builder_AdVungle;

public class VungleLoadListener implements InitCallback {
    public final ResultCallback handler;
    public final J42Builder_AdCommon.AdEventReporter adCommon;
    public final Activity activity;
    public final J42Helper_Publish.PublishConfig adUnit;

    /**
     * j42Vungle is not stored; the handler must be non-null, since both onSuccess and onError call
     * it without a check.
     */
    public VungleLoadListener(
        J42Builder_AdVungle j42Vungle,
        ResultCallback handler,
        J42Builder_AdCommon.AdEventReporter adCommon,
        Activity activity,
        J42Helper_Publish.PublishConfig adUnit) {
        this.handler = handler;
        this.adCommon = adCommon;
        this.activity = activity;
        this.adUnit = adUnit;
    }

    /**
     * The id passed to onAutoCacheAdAvailable is ignored; only onSuccess and onError reach the
     * handler.
     */
    @Override
    public void onAutoCacheAdAvailable (String id) {
    }

    @Override
    public void onSuccess () {
        // No event is reported on success; only the handler learns of it.
        handler.onResult(Boolean.TRUE);
    }

    /**
     * Reports the exception first, then hands the handler false, mirroring onSuccess, which hands it
     * true.
     */
    @Override
    public void onError (VungleException exception) {
        // Uses ON_AD_SDK_ERROR and passes the exception, matching how the Facebook and Unity init
        // listeners classify initialization failures.
        adCommon.reportError(activity, "J42AV0118", adUnit, J42Builder_AdCommon.AdEventReporter.AdEvent.ON_AD_SDK_ERROR, exception);
        handler.onResult(Boolean.FALSE);
    }
}
