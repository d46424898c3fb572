/*
 * Animates one view back to rest: rotation to a computed angle unless the style is STATIC, full
 * opacity, unit scale, and zero translation on each axis the host tracks. The animator then goes
 * into the shared array at index.
 */
package app.dialog;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class AnimationRunnable implements Runnable {
	
	public final SpinAnimator host;
	public final View target;
	public final SpinAnimator.SpinDirection style;
	public final int rotationStep;
	public final int rotationUnit;
	public final long duration;
	public final ViewPropertyAnimator[] animators;
	public final int index;

	public AnimationRunnable(
			SpinAnimator host, View target, SpinAnimator.SpinDirection style,
			int rotationStep, int rotationUnit, long duration,
			ViewPropertyAnimator[] animators, int index) {
		this.host = host;
		this.target = target;
		this.style = style;
		this.rotationStep = rotationStep;
		this.rotationUnit = rotationUnit;
		this.duration = duration;
		this.animators = animators;
		this.index = index;
	}

	@Override public void run() {
		// A view returns the same animator on each animate() call, so the steps below all set this
		// one object and the duration covers them all.
		ViewPropertyAnimator animation = target.animate();
		// The angle is step times unit, e.g. 3 and 90 give 270 degrees.
		if (SpinAnimator.SpinDirection.STATIC != style) target.animate().rotation(rotationStep *rotationUnit);
		target.animate().alpha(1);
		target.animate().scaleX(1.0f);
		target.animate().scaleY(1.0f);
		if (null != host.translX) target.animate().translationX(0);
		if (null != host.translY) target.animate().translationY(0);
		animation.setDuration(duration);
		if (null != host.listener) {
			animation.setListener(host.listener);
			animation.setUpdateListener(host.listener);
		}
		animators[index] = animation;
	}
	
}
