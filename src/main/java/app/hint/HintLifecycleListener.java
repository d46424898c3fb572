/*
 * Callbacks a hint component receives when attached, reconfigured, detached, shown or hidden,
 * marked managed, and destroyed.
 */
package app.hint;

import android.content.Context;

public interface HintLifecycleListener
{
    void onAttach(Context context);

    void onConfigChanged(Context context, boolean isLandscape);

    void onDetach(Context context);

    void onVisibilityChanged(Context context, boolean isVisible);

    void markManaged();

    void onDestroy();
}
