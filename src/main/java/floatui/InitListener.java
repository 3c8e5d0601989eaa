package floatui;

import android.view.ViewTreeObserver;

import com.gg.app.floatwindow.FloatingWindow;

/** After a rotation, lays the minimized bar out again against the new screen. Runs once. */
public final class InitListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final FloatingWindow window;

	public InitListener(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public void onGlobalLayout() {
		window.actionBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (window.state == 4)
			window.minimize(window.actionBar.getHeight());
	}
}
