/*
 * Runnable that, when run, calls showAdInto on the stored load callback's helper, passing that
 * callback's own activity, container and inner callback.
 */
package ads.publish;

import com.symevex.android42.helper.publish.J42Helper_Publish;

public class DeferredCallback implements Runnable {
    public final J42Helper_Publish.AdLoadCallback callback;

    public DeferredCallback(J42Helper_Publish.AdLoadCallback adLoadCallback) {
        this.callback = adLoadCallback;
    }

    @Override
    public void run() {
        callback.helper.showAdInto(callback.activity, callback.container, callback.callback);
    }
}
