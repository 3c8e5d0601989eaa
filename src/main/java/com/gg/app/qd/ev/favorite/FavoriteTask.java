/*
 * Runs one write on the favorites table in the background, picked by action: insert a word, delete
 * one word, delete all rows, or delete the set in whereArgs. doInBackground returns success.
 * onPostExecute then mirrors a successful change in the owning manager's cache and reports through
 * the manager's callback. onPreExecute cancels the task when the database is missing or closed, so
 * only onCancelled follows.
 */
package com.gg.app.qd.ev.favorite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import data.WordEntry;
import data.WordList;
import com.gg.app.qd.ev.Global;
import ui.util.SqlDatabase;

public final class FavoriteTask extends AsyncTask<String, Void, Boolean> {

	public interface FavoriteTaskListener {}

	public SqlDatabase database = null;
	public FavoriteTaskListener listener = null;

	public String word = null;
	public String[] whereArgs = null;
	public String pendingWord;
	public final byte action;

	public static final byte ADD_FAVORITE = 0;
	public static final byte REMOVE_FAVORITE = 1;
	public static final byte CLEAR_FAVORITES = 2;
	public static final byte REMOVE_FAVORITES = 3;

	public FavoriteTask(SqlDatabase database, byte action, FavoriteManager listener) {
		this.database = database;
		this.listener = listener;
		this.action = action;
	}

	@Override
	public final Boolean doInBackground(String... params) {
		// Params are table, column and value, in that order; a missing column or value is left
		// null.
		final String tableName = params[0];
		final String columnName = (params.length > 1) ? params[1] : null;
		final String word = (params.length > 2) ? params[2] : null;
		this.word = word;

		// Every branch runs under the Global.favorites lock, so these tasks write one at a time.
		synchronized (Global.favorites) {

			boolean success = false;

			if (this.action == ADD_FAVORITE) {
				long id = -1;
				if ((tableName != null) && (word != null) && (database.db != null)) {
					ContentValues values = new ContentValues();
					values.put(columnName, word);
					try {
						id = database.db.insert(tableName, null, values);
					} catch (Exception e) {
						e.printStackTrace();
						Global.reportCrash();
						id = -1;
					}
				}
				// insert returns -1 on failure, and a caught exception also leaves -1, so any row
				// id of 0 or more counts as success.
				if (id > -1)
					success = true;
			} else if (this.action == REMOVE_FAVORITE) {
				int n = -1;
				if ((tableName != null) && (word != null)) {
					SQLiteDatabase db = database.db;
					if (db != null) {
						try {
							n = db.delete(tableName, columnName + " = ?", new String[]{word});
						} catch (Exception e) {
							e.printStackTrace();
							Global.reportCrash();
							n = 0;
						}
					}
				}
				// Deleting a word that is not stored removes 0 rows and is reported as failure.
				if (n > 0)
					success = true;
			} else if (this.action == CLEAR_FAVORITES) {
				int n = -1;
				if (tableName != null) {
					SQLiteDatabase db = database.db;
					if (db != null) {
						try {
							// The where clause "1" matches every row; an already empty table
							// deletes 0 rows and so reports failure.
							n = db.delete(tableName, "1", null);
						} catch (Exception e) {
							e.printStackTrace();
							Global.reportCrash();
							n = 0;
						}
					}
				}
				if (n > 0)
					success = true;
			} else if (this.action == REMOVE_FAVORITES) {
				// This action reads the whereArgs field rather than params, so that field must be
				// set before execute.
				if (database.deleteWhereIn(tableName, columnName, whereArgs) > 0)
					success = true;
			} else {
				return false;
			}

			return success;
		}

	}

	@Override
	public final void onCancelled() {
		// Also runs when onPreExecute cancels the task, so the callback learns that the write
		// never happened.
		if (listener != null)
			if (((FavoriteManager) listener).callback != null)
				((FavoriteManager) listener).callback.onCancel();
		super.onCancelled();
	}

	@Override
	public final void onPostExecute(final Boolean success) {

		if (listener != null) {
			// Batch removals report pendingWord; single-word actions report the value passed in
			// params.
			String word = (whereArgs == null) ? this.word : this.pendingWord;

			// The cache is updated only when a callback is set; with none, nothing here runs.
			if (((FavoriteManager) listener).callback != null) {
				switch (this.action) {
					case ADD_FAVORITE:
						if (success) {
							/* Keeping in track */
							WordList cache = ((FavoriteManager) listener).cache;
							if (cache != null)
								cache.words.add(new WordEntry(word));
						}
						((FavoriteManager) listener).callback.onFavoriteAdded(word, success);
						break;
					case REMOVE_FAVORITE:

						/* Keeping in track */
						if (success) {
							WordList cache = ((FavoriteManager) listener).cache;
							if (cache != null) {

								// The stored value is the kind followed by the word, so "ehello"
								// splits into 'e' and "hello".
								char kind = word.charAt(0);
								String pureWord = word.substring(1);

								final int n = cache.size();
								for (int i = 0; i < n; i++) {
									WordEntry entry = cache.get(i);
									if ((entry.direction == kind) && (entry.word.equals(pureWord))) {
										// With 5 entries, a match at i = 1 removes index 3 of
										// cache.words.
										int trueIndex = cache.size() - i - 1;// 因为我的list实现弄反了
										cache.words.remove(trueIndex);
										break;
									}
								}
							}
						}

						((FavoriteManager) listener).callback.onFavoriteRemoved(word, success);
						break;
					case CLEAR_FAVORITES:
						/* Clearing the cache */
						if ((((FavoriteManager) listener).cache != null) && (success)) {
							((FavoriteManager) listener).cache.words.clear();
						}
						((FavoriteManager) listener).callback.onFavoritesCleared(success);
						break;
					case REMOVE_FAVORITES:
						if (success) {
							FavoriteManager manager = ((FavoriteManager) listener);
							// Each entry of the manager's favorites list is removed from the
							// cache, so that list must be filled before this task runs.
							for (WordEntry entry : manager.favorites) {
								manager.cache.words.remove(entry);
								Log.i("FAVORITE", "del " + entry.word);
							}
						}

						((FavoriteManager) listener).callback.onFavoriteDeleted(word, success);
						break;
					default:
						break;
				}
			}
		}
		super.onPostExecute(success);
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();

		if ((database == null) || (!database.isDatabaseOpen()))
			cancel(true);
	}

}
