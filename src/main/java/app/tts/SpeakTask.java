/*
 * Holds a TtsManager, an activity and a callback, so that a scheduled thread can later run speak()
 * with them.
 */
package app.tts;

import android.app.Activity;

/**
 * A task that runs speak() on the TTS manager.
 */
public class SpeakTask implements Runnable {

    public final TtsManager manager;
    public final Activity activity;
    public final TtsManager.SpeakCallback callback;

    public SpeakTask(TtsManager manager, Activity activity, TtsManager.SpeakCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Blocks this thread until the engine reports init or the manager's wait runs out.
        manager.speak(activity, callback);
    }
}
