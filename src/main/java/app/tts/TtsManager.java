package app.tts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import app.dialog.NlsStrings;

import app.logging.Logger;

import lib.base.tools.common.error.LoggedException;

import app.device.info.ThreadUtils;

import app.common.AppException;
import app.common.ResultCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helper class for calling the Text-to-Speech engine in background.
 */
public class TtsManager {

    /** Status values passed to the callbacks. */
    public enum TtsStatus {

        /** TTS engine initialized successfully. */
        SUCCESS,
        /** Utterance started. */
        STARTED,
        /** Utterance finished. */
        FINISHED,
        /** Error in TTS init or in the utterance. */
        ERROR,
        /** Timeout before TTS was ready to start. */
        TIME_OUT,
        /** TTS is initializing, not ready to start. */
        NOT_READY,
        /** Error in TTS engine. */
        ENGINE_ERROR,

    }

    /**
     * Callback that receives the status of the TTS start.
     */
    public interface SpeakCallback extends ResultCallback<Void, TtsStatus> {
        /** Callers that only start the engine need no answer. */
        @Override
        default Void onResult(TtsStatus status) {
            return null;
        }
    }

    public TextToSpeech tts;
    public Boolean ttsReady = null;
    public final Locale locale;
    public boolean speechStarted = false;
    final public Object lock = new Object();
    public final HashMap<String,String> params = new HashMap<>();
    public final String utteranceId;
    public boolean languageChecked = false;

    /**
     * Listener for receiving notifications from the TextToSpeech engine.
     */
    public UtteranceListener progressListener = new UtteranceListener();

    /**
     * Constructor
     * @param activity The current activity.
     * @param utteranceId The unique utteranceid to be passed into Android TTS.
     */
    @Deprecated
    public TtsManager(final Activity activity, final String utteranceId, final TtsManager.SpeakCallback callback) {

        final NlsStrings config = NlsStrings.getInstance();
        locale = config.getLocale(activity);
        this.utteranceId = utteranceId;
        // The id is also kept here under the engine's utterance-id key.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
        // Engine creation and the blocking wait for init happen in speak(), run by this scheduled
        // task, not in the constructor.
        ThreadUtils.scheduleTask(1L, new SpeakTask(this, activity, callback));
    }

    /**
     * Starts the text-to-speech.
     * @param activity The current activity.
     * @param callback The callback for speaking finished.
     */
    public final void speak(
            final Activity activity,
            final TtsManager.SpeakCallback callback) {
        // A one-element array lets the init callback set the status read after the wait; still
        // null afterwards means no init arrived.
        final TtsStatus[] status = new TtsStatus[] {null};
        final ResultCallback<Void, Integer> initCallback = new ResultCallback<Void, Integer>() {
            @Override
            public Void onResult(Integer engineStatus) {
                // An init arriving while tts is still unassigned counts as an error.
                if (engineStatus == TextToSpeech.SUCCESS && tts != null) {
                    tts.setLanguage(locale);
                    tts.setPitch(1.0f);
                    tts.setSpeechRate(1.0f);
                    ttsReady = true;
                    status[0] = TtsStatus.SUCCESS;
                } else {
                    ttsReady = false;
                    status[0] = TtsStatus.ERROR;
                    Logger.logCrash(new AppException("J42TS0135E: TTS init error. Engine status:" + engineStatus));
                }
                // ttsReady is set before the notify, so a waiter that wakes, or one that arrives
                // later, sees the result.
                synchronized (lock) {
                    lock.notify();
                }
                return null;
            }
        };
        final TextToSpeech.OnInitListener listener = new InitListener(initCallback);
        // An engine from an earlier call is shut down before it is replaced.
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(activity.getApplicationContext(), listener);
        tts.setOnUtteranceProgressListener(progressListener);

        synchronized (lock) {
            // If init already finished, waiting is skipped; otherwise the wait lasts at most
            // TTS_INIT_TIME, 5000 ms.
            if (ttsReady == null) {
                try {
                    lock.wait(TtsManager.TTS_INIT_TIME);
                } catch (Exception ex) {
                    // The interruption is only logged; the result is still taken from status
                    // below.
                    Logger.logCrash(new AppException("J42TS0160D: Interrupted"));
                }
            }
            // Catching InterruptedException clears the flag, so this reports only an interrupt
            // that did not end a wait.
            if (Thread.currentThread().isInterrupted()) {
                Logger.logCrash(new AppException("J42TS0167D: Interrupted"));
            }
        }

        // No init within the wait is reported as TIME_OUT.
        if (status[0] == null) {
            status[0] = TtsStatus.TIME_OUT;
        }
        if (callback != null) {
            // The callback gets exactly one status per speak() call, on the calling thread.
            callback.onResult(status[0]);
        }

    }

    @SuppressLint("ObsoleteSdkInt")
    @SuppressWarnings("deprecation")
    public void say(final String text, final HashMap<String,String> params) {
        // Set even when muted or not ready, so waitUntilDone still polls the engine afterwards.
        speechStarted = true;
        // skip speaking if the params contain the "mute" key
        if (params != null ? !params.containsKey(TtsManager.KEY_PARAM_MUTE) : true) {
            // Progress events from this call reach no callback unless one is set again afterwards.
            this.progressListener.callback = null;
            // if the TTS is ready, speak the text
            if (ttsReady != null ? ttsReady : false) {
                // from Android 5.0 on use the new method
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final Bundle bundle;
                    // wrap the Map of params inside a Bundle
                    if (params != null) {
                        // Each entry is copied as a string; null params give a null bundle.
                        bundle = new Bundle();
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            bundle.putString(entry.getKey(), entry.getValue());
                        }
                    } else {
                        bundle = null;
                    }
                    // set language before speak()
                    if (locale != null && !languageChecked) {
                        try {
                            if (tts != null) {
                                tts.setLanguage(locale);
                            }
                        } catch (Exception e) {
                            Logger.logCrash(new LoggedException("J42TS0252E: Language not available. Locale:" + locale, e));
                        }
                    }
                    // start playing the text
                    if (tts != null) {
                        // QUEUE_FLUSH drops anything still queued; the id comes from the field,
                        // not from params.
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, this.utteranceId);
                    }

                } else {
                    if (tts != null) {
                        // instanceof is false for null, so without params nothing is spoken on
                        // this path.
                        if (params instanceof HashMap) {
                            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                        }
                    }
                }
            }
        }
    }

/**
 * This method will block the current thread and wait up to {@code waitTimeMillis}
 * until speech is completed and then it will return.
 *
 * @param waitTimeMillis the maximum time to wait in milliseconds
 */
    public final void waitUntilDone(long waitTimeMillis) {
        // A very large wait overflows the deadline to a negative value, so the loop returns at the
        // first check.
        long waitUntil = System.currentTimeMillis() + waitTimeMillis;
        // Polls every 25 ms and returns when speaking stops or the deadline passes; interrupts are
        // swallowed and do not end the wait.
        while (tts != null && speechStarted) {
            if (tts.isSpeaking()) {
                if (System.currentTimeMillis() < waitUntil) {
                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        // keep waiting until done or timed out
                    }
                } else {
                    break;
                }
            } else {
                // Also returns at once if the engine has not started speaking yet.
                break;
            }
        }
    }

    /**
     * An {@link UtteranceProgressListener} that forwards the progress events to a {@link ResultCallback}.
     */
    public class UtteranceListener extends UtteranceProgressListener {

        /**
         * The field value is set to callback that shall receive the notifications. This value
         * should be set to null, if the listener shall not be used.
         */
        public ResultCallback<Void, TtsStatus> callback;

        @Override
        public void onDone(String utteranceId) {
            if (callback != null) {
                callback.onResult(TtsStatus.FINISHED);
            }
        }

        @Override
        public void onError(String utteranceId) {
            if (callback != null) {
                // FINISHED follows ERROR so a listener that waits for FINISHED also ends.
                callback.onResult(TtsStatus.ERROR);
                callback.onResult(TtsStatus.FINISHED);
            }
        }

        @Override
        public void onStart(String utteranceId) {
            if (callback != null) {
                callback.onResult(TtsStatus.STARTED);
            }
        }

    }


    /**
     * A callback for Android's listener for language init or installing.
     */
    public static class InitListener implements TextToSpeech.OnInitListener {

        /**
         * The callback that shall be informed about the init event.
         */
        public final ResultCallback<Void, Integer> callback;

        /**
         * Constructor
         * @param callback The callback that shall be informed about the init event.
         */
        public InitListener(final ResultCallback<Void, Integer> callback) {
            this.callback = callback;
        }

        @Override
        public void onInit(int status) {
            // Passes the raw engine status, TextToSpeech.SUCCESS or ERROR, to the callback.
            callback.onResult(status);
        }
    }

    /**
     * Params key that suppresses speaking.
     */
    private static final String KEY_PARAM_MUTE = "mute";

    /**
     * The constant for the time to wait for init of TTS. If it is exceeded, the TTS does not start.
     */
    private static final long TTS_INIT_TIME = 5000L;

}
