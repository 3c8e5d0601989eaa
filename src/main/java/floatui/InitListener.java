/*
 * A subclass that adds nothing: it registers under its own name and runs exactly the same single
 * layout pass as its parent.
 */
package floatui;

import com.gg.app.floatwindow.FloatingWindow;

/**
 * After a rotation, lays the minimized bar out again against the new screen: the same pass as
 * LayoutListener. Runs once.
 */
public final class InitListener extends LayoutListener {
	public InitListener(FloatingWindow window) {
		super(window);
	}
}
