/*
 * Holds a view's property animator so that translation, duration, cancel and start can be chained
 * from one object.
 */
package animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Thin wrapper over View.animate(): prepare() sets the 200 ms duration.
 */
public final class AnimatorHelper {

	public final ViewPropertyAnimator animator;

	/**
	 * View.animate() hands back the same animator for a view each time, so helpers for one view
	 * share its state and cancel() stops what any of them queued.
	 */
	public AnimatorHelper(View view) {
		animator = view.animate();
	}

	public static AnimatorHelper of(View view) {
		return new AnimatorHelper(view);
	}

	public AnimatorHelper translationY(float value) {
		animator.translationY(value);
		return this;
	}

	public AnimatorHelper prepare() {
		animator.setDuration(200);
		return this;
	}

	public void cancel() {
		animator.cancel();
	}

	public void start() {
		animator.start();
	}
}
