package app.logging;

import app.common.AppException;
import app.common.LogTask;
import app.device.info.ThreadUtils;

import leakcanary.AppWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base activity that counts its live instances and logs a leak report
 * when more than two instances have not been finalized.
 */
public abstract class TrackedBaseActivity extends TraceActivity {
    public static List<Integer> instanceIds = Collections.synchronizedList(new ArrayList<>()) ;
    public static int instanceCount = 0;
    public int instanceId = 0;

    public TrackedBaseActivity(boolean traceLifecycle, boolean traceActivity) {
        super(traceLifecycle, traceActivity);
        // Pre-increment makes ids start at 1. The list holds the ids of instances not yet
        // finalized.
        instanceId = ++instanceCount;
        instanceIds.add(instanceId);

        // Each construction rebuilds LeakCanary's AppWatcher.config, copying every argument
        // except the fifth, the watch duration, which becomes 60000L.
        AppWatcher.INSTANCE.setConfig(new AppWatcher.Config(
            AppWatcher.INSTANCE.getConfig().getWatchActivities(),
            AppWatcher.INSTANCE.getConfig().getWatchFragments(),
            AppWatcher.INSTANCE.getConfig().getWatchFragmentViews(),
            AppWatcher.INSTANCE.getConfig().getWatchViewModels() ,
            60000L,
            AppWatcher.INSTANCE.getConfig().getEnabled()));
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        // The Integer cast selects remove(Object). With a plain int, id 3 would remove whatever
        // sits at index 3 instead.
        instanceIds.remove((Integer)instanceId);

        // A report is made only when more than two ids remain after this one is removed.
        if (instanceIds.size() > 2) {
            Logger.logCrash(new AppException("J42ML0074D: J42LeakDetect. instanceCounters:" + instanceIds));
        }
    }

    @Override
    public void onDestroy() {
        ThreadUtils.runDelayed(10L, new LogTask(1, "            J42LeakDetect:    GC:", 3000L));
        super.onDestroy();
    }
}
