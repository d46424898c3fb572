/*
 * Listener that retries a tone only when it was refused as busy and retry is set.
 */
package app.device.info;

import android.content.Context;
import android.media.MediaPlayer;

import app.device.info.ToneController.OnToneFinishedListener;
import app.device.info.ToneController.ToneState;

public final class ToneFinishListener implements OnToneFinishedListener {
	public final boolean retry;
	public final Context context;
	public final int code;

	public ToneFinishListener(boolean retry, Context context, int code) {
		this.retry = retry;
		this.context = context;
		this.code = code;
	}

	@Override
	public void onToneFinished(MediaPlayer mediaPlayer, ToneState toneState, int progress) {
		// Other states are ignored. Each busy result schedules another attempt, with no limit on
		// how many.
		if (toneState == ToneState.MEDIA_FINISH_BUSY) {
			if (retry) {
				ThreadUtils.scheduleTask(500L, new ToneReplayTask(this));
			}
		}
	}
}
