/*
 * Runs as a menu action that closes the floating view with id 7 through the window's closeWindow
 * call.
 */
package floatui;

import com.gg.app.floatwindow.FloatingWindow;

/** Menu "Đóng": closes window 7; onClose then saves the layout and stops the service. */
public final class CloseAction implements Runnable {
	public final FloatingWindow window;

	public CloseAction(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.closeWindow(7);
	}
}
