/*
 * May run on any thread. It switches to the UI thread because views may only be changed there.
 */
package app.help;

import android.app.Activity;
import android.view.View;

/** Hides the update notice's view again, on the UI thread, once it has been shown for a while. */
public class DismissBannerTask implements Runnable {
    public final UpdateCheckCallback owner;

    public DismissBannerTask(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((Activity) owner.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.view.setVisibility(View.GONE);
            }
        });
    }
}
