package com.gg.app.qd.ev.favorite;

import android.os.AsyncTask;

import data.WordEntry;
import data.WordList;
import com.gg.app.qd.ev.Global;
import ui.util.SqlDatabase;

import java.util.ArrayList;

/**
 * Owns the favorites database, the in-memory cache of its words and the latest running task of
 * each kind.
 */
public final class FavoriteManager implements FavoriteTask.FavoriteTaskListener, FavoriteQueryTask.TaskListener {

	public final String dbName;
	public SqlDatabase database;
	public FavoriteCallback callback = null;
	public boolean loaded = false;
	public final WordList cache = new WordList();
	public FavoriteQueryTask lookupTask;
	public FavoriteTask writeTask;
	public ArrayList<WordEntry> favorites;

	public FavoriteManager(String dbName) {
		this.dbName = dbName;
		callback = null;
		// Opens the database in the background so the first caller is less likely to wait for it.
		new Thread(new FavoriteLoader(this)).start();
	}

	/**
	 * Synchronized so the loader thread and callers share one instance; a caller can block here
	 * until the open finishes.
	 */
	public final synchronized SqlDatabase getDatabase() {

		if (database != null) return database;

		database = new SqlDatabase(dbName, 0);

		// Only one column: each row holds the kind character followed by the word.
		final String command = "CREATE TABLE if not EXISTS fv(word TEXT NOT NULL UNIQUE)";

		try {
			database.db.execSQL(command);
		} catch (final Exception e) {
			e.printStackTrace();
			Global.reportCrash();
		}

		return database;
	}

	public enum FavoriteState {
		isFavorite, isNotFavorite, notCheckedYet
	}

	/**
	 * Adds specified word to Favorites
	 *
	 * @param word word
	 * @param kind 'e' for english, 'v' for Vietnamese
	 */
	public final void addFavorite(String word, char kind) {

		// e.g. kind 'e' and "cat" are stored as "ecat".
		String combined = kind + word;

		writeTask = new FavoriteTask(getDatabase(), FavoriteTask.ADD_FAVORITE, this);

		writeTask.execute("fv", "word", combined);

	}

	/**
	 * Removes word
	 *
	 * @param word word
	 * @param kind 'e' for english, 'v' for Vietnamese
	 */

	public final void removeFavorite(String word, char kind) {
		String combined = kind + word;

		writeTask = new FavoriteTask(getDatabase(), FavoriteTask.REMOVE_FAVORITE, this);

		writeTask.execute("fv", "word", combined);

	}

	/**
	 * Checks in the background whether the word is a favorite; callback.onFavoriteQueried gets the
	 * answer.
	 *
	 * @param word word
	 */

	public final void queryFavorite(String word, char kind) {
		lookupTask = new FavoriteQueryTask(getDatabase(), FavoriteQueryTask.FIND_FAV, this, this);
		lookupTask.execute(new String[]{"fv", "word", kind + word});
	}

	/**
	 * Checks whether the word is a favorite.
	 *
	 * @param word word
	 * @param kind 'e' for english, 'v' for Vietnamese
	 */

	public final boolean contains(String word, char kind) {
		// Until the favorites screen has loaded the cache, the table itself is asked.
		if (!loaded) return FavoriteQueryTask.exists("word", "fv", kind + word, this, getDatabase());
		for (WordEntry e : cache.words)
			if (e.word.contentEquals(word) && e.direction == kind)
				return true;
		return false;
	}

	/**
	 * Only the most recent task of each kind can be cancelled, because every new request
	 * overwrites these fields.
	 */
	public final void cancelTasks() {
		AsyncTask lookup = lookupTask;
		if (lookup != null) lookup.cancel(true);
		AsyncTask write = writeTask;
		if (write != null) write.cancel(true);
	}

	public static interface FavoriteCallback {

		void onFavoriteQueried(String word, boolean found);/* 查询单词成功 */

		void onFavoriteRemoved(String word, boolean success);

		void onFavoriteAdded(String word, boolean success);

		void onFavoriteDeleted(String word, boolean success);

		void onFavoritesCleared(boolean success);

		void onCancel();

		void onLoaded(boolean success);
	}
}
