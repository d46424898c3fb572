/*
 * Wraps one ThreadMode in an immutable value. MAIN_NOW is a shared ready-made instance, so callers
 * need not build the common case.
 */
package app.common;

/** How Helper.inflateContentView applies the colour theme to a new content view. */
public class ThreadConfig {
    /** MAIN_NOW colours now, on the main thread; VIEW_POST posts it to the view; SKIP skips it. */
    public enum ThreadMode { MAIN_NOW, VIEW_POST, RESERVED_2, RESERVED_3, SKIP }

    public static final ThreadConfig MAIN_NOW = new ThreadConfig(ThreadMode.MAIN_NOW);

    public final ThreadMode threadMode;

    public ThreadConfig(ThreadMode threadMode) {
        this.threadMode = threadMode;
    }
}
