/*
 * Calls the manager's getDatabase, opening the favorites database on the thread that runs it.
 */
package com.gg.app.qd.ev.favorite;

public final class FavoriteLoader implements Runnable {

	public final FavoriteManager manager;

	public FavoriteLoader(FavoriteManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		manager.getDatabase();
	}
}
