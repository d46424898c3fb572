/*
 * Robolectric tests for tone playback and the speech engine. Tones play one at a time, and an
 * overlapping call gets a busy answer. TtsManager creates its engine off the main thread and
 * replaces it on speak. Both tests wait on background work by polling a shared list or array with
 * short sleeps.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.ToneGenerator;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;

import app.tts.TtsManager;

@RunWith(RobolectricTestRunner.class)
public class ToneAndSpeechTest {
    /** playTone starts the tone and reports its end; a call while it plays is answered busy at once. */
    @Test
    public void oneToneAtATime() throws InterruptedException {
        List<ToneController.ToneState> states = new ArrayList<>();
        // A tone another test started may still be playing; only one plays at a time.
        for (int i = 0; i < 100 && ToneController.playing; i++) Thread.sleep(25);
        // Clears the shadow's record of played tones, so only this test's tone is counted.
        ShadowToneGenerator.reset();
        ToneController.playTone(ToneGenerator.TONE_PROP_BEEP, (player, state, progress) -> states.add(state));
        // Issued while the beep still plays, so its callback answers busy at once and its tone is
        // never played.
        ToneController.playTone(ToneGenerator.TONE_PROP_ACK, (player, state, progress) -> states.add(state));
        assertEquals(List.of(ToneController.ToneState.MEDIA_FINISH_BUSY), states);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
        // Waits up to 100 rounds of 25 ms for the first tone's own end report.
        for (int i = 0; i < 100 && states.size() < 2; i++) Thread.sleep(25);
        assertEquals(ToneController.ToneState.MEDIA_FINISH_SUCCESS, states.get(1));
    }

    /**
     * The launcher's speech engine starts on a background thread while the main thread goes on;
     * starting it again shuts the earlier engine down.
     */
    @Test
    public void speechEngineStartsOffTheMainThread() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TtsManager.TtsStatus[] status = new TtsManager.TtsStatus[1];
        TtsManager speaker = new TtsManager(activity, "{test}", new TtsManager.SpeakCallback() {
            @Override
            public Void onResult(TtsManager.TtsStatus result) {
                status[0] = result;
                return null;
            }
        });
        // The engine is created on the scheduler's thread; the main thread is free meanwhile and
        // answers for the engine, as the engine's service would, once it is bound.
        for (int i = 0; i < 200 && speaker.tts == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(speaker.tts);
        // Fires the init listener by hand with SUCCESS, which the manager reports through its
        // callback.
        shadowOf(speaker.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Only sleeps, without idling the looper, so the status is expected without any
        // main-thread work.
        for (int i = 0; i < 200 && status[0] == null; i++) {
            Thread.sleep(10);
        }
        assertEquals(TtsManager.TtsStatus.SUCCESS, status[0]);
        TextToSpeech first = speaker.tts;
        // speak with a null argument still replaces the engine: the first one is shut down and a
        // different instance is stored.
        speaker.speak(activity, null);
        assertTrue(shadowOf(first).isShutdown());
        assertNotSame(first, speaker.tts);
    }
}
