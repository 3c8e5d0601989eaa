/*
 * Runs as a menu action and hands the work to the window's translate presenter, which deletes the
 * word now on display from the favourites.
 */
package floatui;

import com.gg.app.floatwindow.FloatingWindow;

/** Menu "Bỏ đánh dấu" (shown for a marked word): removes the shown word from the favourites. */
public final class RemoveFavoriteAction implements Runnable {
	public final FloatingWindow window;

	public RemoveFavoriteAction(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.translatePresenter.deleteFavorite();
	}
}
