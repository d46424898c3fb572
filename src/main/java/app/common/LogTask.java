/*
 * Requests a garbage collection and sleeps delayMs to give the collector time. It then logs label
 * followed by TrackedBaseActivity.instanceIds, but only when DebugFlags.level is at least this
 * task's level.
 */
package app.common;

import app.logging.Logger;
import app.logging.TrackedBaseActivity;

/** Runs the garbage collector, waits, then logs the activities still alive when level is on. */
public class LogTask implements Runnable {
    public final int level;
    public final String label;
    public final long delayMs;

    public LogTask(int level, String label, long delayMs) {
        this.level = level;
        this.label = label;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        System.gc();
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            // An interrupt during the sleep ends the task quietly, with nothing logged.
            return;
        }
        if (DebugFlags.level >= level) {
            Logger.logPlain(label + TrackedBaseActivity.instanceIds);
        }
    }
}
