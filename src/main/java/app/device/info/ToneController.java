/*
 * Plays system tones one at a time, using a shared lock and the playing flag. A call made while a
 * tone is playing gets MEDIA_FINISH_BUSY, which ToneFinishListener can turn into a delayed retry
 * through ToneReplayTask. At class load, toneCodes is filled with ToneGenerator's TONE_ constants
 * by reflection.
 */
package app.device.info;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;

import app.hint.HintLifecycleListener;
import app.logging.Logger;
import lib.base.tools.common.impl.reflect.core.ReflectionDump;

import app.common.AppException;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ToneController implements HintLifecycleListener {
	public static enum ToneState {
		MEDIA_START, MEDIA_FINISH_SUCCESS, MEDIA_FINISH_ERROR, MEDIA_FINISH_BUSY, MEDIA_FINISH_SHUTDOWN, MEDIA_PROGRESS, MEDIA_PROGRESS_FINISH,
	};

	public static class ToneMap<K, V> extends HashMap<K, V> {

	}

	public static Map<String, Object> cache = new ToneMap<String, Object>();

	static public final Object lock = new Object();
	/**
	 * Sorted by name; keys drop the "TONE_" part, so TONE_DTMF_0 is stored as "DTMF_0".
	 */
	public static final Map<String, Integer> toneCodes = new TreeMap<String, Integer>();
	static {
		toneCodes.clear();
		ReflectionDump.dump(true, ToneGenerator.class, false, new ToneFieldVisitor(toneCodes));
	}

	/**
	 * Does nothing while enabled is false. The listener must be non-null for the busy and error
	 * paths. On success the tone lasts 1200 ms and a ToneReleaser is scheduled after 1500 ms.
	 */
	static public void playTone(final int code, final OnToneFinishedListener onFinishedListener) {
		if (enabled) {
			// Counts calls currently inside playTone, including those waiting for the lock.
			pendingCount.incrementAndGet();

			final ToneGenerator[] toneGen = new ToneGenerator[1];
			synchronized (lock) {
				if (playing) {
					onFinishedListener.onToneFinished(null, ToneState.MEDIA_FINISH_BUSY, 0);
				} else {
					try {
						playing = true;
						toneGen[0] = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
						toneGen[0].startTone(code, 1200);
						ThreadUtils.scheduleTask(1500L, new ToneReleaser(toneGen, onFinishedListener));
					} catch (Exception e) {
						Logger.logCrash(new AppException("J42US0363E: Audio Error", e));
						// Releases a generator that was created before the failure and clears
						// playing, so the next call is not reported busy.
						if (toneGen[0] != null) {
							toneGen[0].release();
						}
						playing = false;
						onFinishedListener.onToneFinished(null, ToneState.MEDIA_FINISH_ERROR, 0);
					}
				}
			}

			pendingCount.decrementAndGet();
		}
	}

	public static final AtomicInteger pendingCount = new AtomicInteger();
	/**
	 * Set true under the lock before the tone starts.
	 */
	public static Boolean playing = false;

	/**
	 * Each call builds a new listener that carries the retry choice forward.
	 */
	public static void playToneWithRetry(Context context, final int code, final boolean retry) {
		playTone(code, new ToneFinishListener(retry, context, code));
	}

	public static boolean enabled = true;

	@Override
	public void onDestroy() {
		// Instance lifecycle callback, but the cache it clears is static and shared.
		cache.clear();
	}

	@Override
	public void markManaged() {
	}

	@Override
	public void onAttach(Context context) {
	}

	@Override
	public void onVisibilityChanged(Context context, boolean visible) {
	}

	@Override
	public void onConfigChanged(Context context, boolean immediate) {
	}

	@Override
	public void onDetach(Context context) {
	}

	@Deprecated
	public static interface OnToneFinishedListener {
		void onToneFinished(MediaPlayer mediaPlayer, ToneState toneState, int progress);
	}
}
