/*
 * Holds a target Y translation for a view and applies it through the view's own translation. of()
 * always builds a new helper. Callers may change translationY between creation and start().
 */
package proxy;

import android.view.View;

/**
 * Translation for platforms without View.setTranslationY; every supported SDK has it, so useCompat
 * is false and the view's own translation is used.
 */
public final class TranslationHelper {

	public static boolean useCompat = false;

	public final View view;
	public float translationY;

	public TranslationHelper(View view) {
		this.view = view;
		// The helper starts from the view's present translation, so calling start() without a
		// change leaves the view where it is.
		translationY = view.getTranslationY();
	}

	public static TranslationHelper of(View view) {
		return new TranslationHelper(view);
	}

	public void cancel() {
		view.clearAnimation();
	}

	/**
	 * Applies the stored value at once, with no animation.
	 */
	public void start() {
		view.setTranslationY(translationY);
	}
}
