/*
 * Cancels every tracked toast when the hint is detached or its visibility changes. A shared static
 * managed flag, set by markManaged, decides whether dismissAll first files an "unmanaged" crash
 * report, and Logger.logOnce gates that report too. onDestroy hands the controller to
 * LifecycleHelper.unregister.
 */
package app.hint;

import android.content.Context;

import app.common.AppException;
import app.logging.Logger;
import app.ui.toast.ThrottledToast;
import app.ui.toast.TrackedToast;

@SuppressWarnings({"DanglingJavadoc", "WeakerAccess"})
@Deprecated
public class HintController implements HintLifecycleListener
{
    @Override
    public void onAttach(Context context)
    {
    }

    @Override
    public void onConfigChanged(Context context, boolean isLandscape)
    {
    }

    @Override
    public void onDetach(Context context)
    {
        dismissAll();
    }

    @Override
    public void onVisibilityChanged(Context context, boolean isVisible)
    {
        dismissAll();
    }

    @Override
    public void markManaged()
    {
        managed = true;
    }

    @Override
    public void onDestroy()
    {
        LifecycleHelper.unregister(this);
    }

    @Deprecated
    public HintController()
    {
    }

    // Cancels and forgets every tracked toast
    @Deprecated
    public static void dismissAll()
    {
        reportIfUnmanaged();
        for (ThrottledToast info : TrackedToast.instances)
        {
            info.toast.cancel();
        }
        // Clearing after the loop avoids changing the list while it is being iterated.
        TrackedToast.instances.clear();
    }

    static public void reportIfUnmanaged()
    {
        if (managed)
        {
            return;
        }
        String message = "J42CT0057D: Controller is not managed.";
        if (Logger.logOnce(""))
        {
            Logger.logCrash(new AppException(message));
        }
    }

    // Static, so calling markManaged on any instance silences the report for all of them.
    public static boolean managed;
}
