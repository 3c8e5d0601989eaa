/*
 * Runs as a menu action that passes the view with id 7 to the window's maximize, which enlarges it
 * to the whole screen.
 */
package floatui;

import com.gg.app.floatwindow.FloatingWindow;

/** Menu "Phóng to": the window fills the screen. */
public final class EnlargeAction implements Runnable {
	public final FloatingWindow window;

	public EnlargeAction(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.maximize(window.getFloatView(7));
	}
}
