/*
 * Runs as a menu action that asks the window to hide the view with id 7; it does not close it.
 */
package floatui;

import com.gg.app.floatwindow.FloatingWindow;

/** Menu "Ẩn cửa sổ": takes window 7 off the screen; it stays cached, so RESTORE shows it again. */
public final class HideAction implements Runnable {
	public final FloatingWindow window;

	public HideAction(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.hideWindow(7);
	}
}
