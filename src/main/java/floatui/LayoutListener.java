/*
 * A one-shot global-layout callback that picks the geometry for the window's current state.
 */
package floatui;

import android.view.ViewTreeObserver;

import com.gg.app.floatwindow.FloatingWindow;

/**
 * Mini mode: once the action bar is measured after the button opens, applies the geometry of the
 * state: the bar (4), full screen (2) or the saved window (3). Runs once.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final FloatingWindow window;

	public LayoutListener(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public void onGlobalLayout() {
		// The listener removes itself before anything else, so the layout changes made by minimize
		// or maximize do not call it again; states other than 4, 2 and 3 leave the layout as it
		// is.
		window.actionBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (window.state == 4)
			window.minimize(window.actionBar.getHeight());
		else if (window.state == 2)
			window.maximize(window.getFloatView(7));
		else if (window.state == 3)
			new ShrinkAction(window).run();
	}
}
