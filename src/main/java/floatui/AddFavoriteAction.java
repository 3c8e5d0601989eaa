/*
 * Runs as a menu action with no arguments and hands the work to the window's translate presenter,
 * which adds the word now on display to the favourites.
 */
package floatui;

import com.gg.app.floatwindow.FloatingWindow;

/** Menu "Đánh dấu" (shown for an unmarked word): adds the shown word to the favourites. */
public final class AddFavoriteAction implements Runnable {
	public final FloatingWindow window;

	public AddFavoriteAction(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.translatePresenter.insertFavorite();
	}
}
