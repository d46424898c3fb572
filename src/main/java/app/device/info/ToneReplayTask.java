/*
 * Re-runs playToneWithRetry with the stored context, code and retry flag.
 */
package app.device.info;

public class ToneReplayTask implements Runnable {
	public final ToneFinishListener outer;

	public ToneReplayTask(ToneFinishListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		ToneController.playToneWithRetry(outer.context, outer.code, outer.retry);
	}
}
