package com.symevex.auditoryexamples.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.common.AppException;
import app.device.info.ThreadUtils;
import app.help.ScreenController;
import app.help.ScreenDelayedRunnable;
import app.help.ScreenRunnable;
import app.logging.Logger;
import app.tts.TtsManager;

public class ActivityLauncher extends ScreenController {

    public TtsManager speaker = null;

    public ActivityLauncher() {

        hideToolbar = false;
        // Splash screen stays for 1500 ms before moving on to ActivityMain.
        delayMillis = 1500;
        animate = true;
        keepScreenOn = false;
        closeOnBack = false;

    }

    /** No custom splash screen graphic. */
    @Override
    public Drawable getInitialScreenGraphic() {
        return null;
    }

    /** Returns the next Activity to launch. */
    @Override
    public Class<?> getNextActivityClass() {
        return ActivityMain.class;
    }

    /** Defines how to run the next step. */
    @Override
    public void runOnDelay(Runnable runnableOnDelay) {
        // Only a ScreenDelayedRunnable is accepted; any other Runnable throws ClassCastException.
        // It runs on the calling thread.
        ScreenDelayedRunnable runnable = (ScreenDelayedRunnable) runnableOnDelay;
        runnable.run();
    }

    /** Defines how to run immediately. */
    @Override
    public void runImmediate(Runnable runnableImmediate) {
        ScreenRunnable runnable = (ScreenRunnable) runnableImmediate;
        runnable.run();
    }

    //region Activity Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Speech is created one second after onCreate, so speaker stays null until then and
        // onDestroy checks for that. A splash destroyed within that second gets no speech.
        ThreadUtils.runDelayed(1000L, new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                speaker = new TtsManager(
                    ActivityLauncher.this,
                    "{ActivityLauncher}",
                    new TtsManager.SpeakCallback() {
                    }
                );
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (speaker != null) {
            // Waits up to 3 s for pending speech before stopping. The listener is detached before
            // shutdown so no callbacks arrive afterwards.
            speaker.waitUntilDone(3000L);
            synchronized (speaker) {
                try {
                    if (speaker.tts != null) speaker.tts.stop();
                    speaker.speechStarted = false;
                    if (speaker.tts != null) {
                        speaker.tts.setOnUtteranceProgressListener(null);
                        speaker.tts.shutdown();
                    }
                } catch (Exception ex) {
                    // just shutting down
                    Logger.logCrash(new AppException("J42TS0270E: Shutdown error.", ex));
                }
            }
        }
    }
    //endregion Activity Methods
}
