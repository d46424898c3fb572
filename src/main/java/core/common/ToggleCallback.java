/*
 * Pair of hooks a fullscreen toggle calls, each given the target state and a continuation
 * Runnable.
 */
package core.common;

/** Told before and after a fullscreen toggle; beforeToggle runs next when it decides to. */
public interface ToggleCallback {
    void beforeToggle(boolean fullscreen, Runnable next);

    void afterToggle(boolean fullscreen, Runnable next);
}
