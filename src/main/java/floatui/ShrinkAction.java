/*
 * Puts back the window geometry that was saved before full screen, and also clears the fullscreen
 * flag and sets state 3.
 */
package floatui;

import com.gg.app.floatwindow.FloatingWindow;

import floatservice.FloatService;

/** Menu "Thu nhỏ": from full screen back to the saved window geometry. */
public final class ShrinkAction implements Runnable {
	public final FloatingWindow window;

	public ShrinkAction(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		// This is the view's own params object: it is changed in place, and the change only takes
		// effect through updateViewLayout at the end.
		FloatService.LayoutParams p = window.getFloatView(7).getLayoutParams();
		window.fullscreen = false;
		window.state = 3;
		p.x = window.windowX;
		p.y = window.windowY;
		p.width = window.windowWidth;
		p.height = window.windowHeight;
		window.updateCornerVisibility();
		window.updateViewLayout(7, p);
	}
}
