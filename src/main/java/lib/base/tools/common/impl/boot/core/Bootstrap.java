/*
 * Once-only guard: the synchronized check sets the flag on the first init call, and every later
 * call, from any thread, does nothing.
 */
package lib.base.tools.common.impl.boot.core;

/** Runs once before the logging classes set up their static state. */
public class Bootstrap {
    private static boolean initialized;

    public static synchronized void init() {
        if (!initialized) {
            initialized = true;
            
        }
    }
}
