/*
 * Runs favorite lookups off the main thread against a favorites table, either loading every stored
 * word into the manager's cache (GET_FAV) or checking whether one word is a favorite (FIND_FAV).
 * doInBackground holds the database's lock while it works, and onPostExecute or onCancelled
 * reports through the FavoriteCallback currently set on the manager passed as listener. A
 * successful full load also sets the manager's loaded flag, which makes exists() scan the
 * in-memory cache instead of querying the database.
 */
package com.gg.app.qd.ev.favorite;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.gg.app.qd.ev.Global;
import com.google.android.gms.internal.ads.TextUtilities;
import ui.util.SqlDatabase;
import data.WordList;
import data.WordEntry;

public final class FavoriteQueryTask extends AsyncTask<String, Void, Boolean> {

	public final FavoriteManager controller;
	
	public String query;
	
	public static final byte 
	GET_FAV 		= 0,
	FIND_FAV 		= 1;
	
	public byte taskType = 0;
	
	public SqlDatabase database = null;
	
	/*interface result callback*/
	public interface TaskListener {
		
	}
	/**
	 * Typed as the empty TaskListener, but cast to FavoriteManager whenever a result or
	 * cancellation is delivered.
	 */
	public TaskListener listener = null;
	
	public FavoriteQueryTask(SqlDatabase database, 
			byte taskType, FavoriteManager controller,
			FavoriteManager listener) {
		super();
		this.database = database;
		this.listener = listener;
		this.taskType = taskType;
		this.controller = controller;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A missing or closed database cancels the task before it runs, so the outcome arrives
		// through onCancelled instead of onPostExecute.
		if(database == null || 
				!database.isDatabaseOpen()) {	
			cancel(true);
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// If any precondition fails, false is returned without touching the cache.
		boolean result = 
				(controller.cache != null 
				&& database != null 
				&& params[0] != null
				&& database.isDatabaseOpen());
		
		if(result) {
			// params are table, column and query, in that order; the query is null for GET_FAV.
			query = params[2];
			String tbl = params[0];
			String field = params[1];
			
			Log.i("QUERY TASK", "do in bkgr");
			synchronized(database) {
				Log.i("QUERY TASK", "do in sync block");
				if(taskType == GET_FAV) {
					// The cache is emptied first so a reload does not duplicate entries.
					controller.cache.words.clear();
					
					//load all favorite words into the cache
					WordList cache = controller.cache;
					String sql = "select " + field + " from " + tbl;
					// count stays -1 when the cursor is null or the query throws, giving false; an
					// empty table gives 0 and still counts as success.
					int count = -1;
					try {
						Cursor cursor = database.db.rawQuery(sql, null);
						if(cursor != null) {
							cursor.moveToFirst();
							while(!cursor.isAfterLast()) {
								cache.words.add(new WordEntry(cursor.getString(0)));
								cursor.moveToNext();
							}
							cursor.close();
							count = cache.size();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Global.reportCrash();
					}
					
					result = (count > -1);
				}
				else {
					result = 
							FavoriteQueryTask.exists(field, tbl, query, controller, database);
				}
			}
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(listener != null) {
			String word = query;
			boolean tResult = result.booleanValue();
			FavoriteManager.FavoriteCallback callback = ((FavoriteManager) listener).callback;
			if(callback != null) {
				if(taskType == GET_FAV) {
					if(tResult) {
						//result is true
						((FavoriteManager) listener).loaded = true;
					}
					
					callback.onLoaded(tResult);
				}
				else if(taskType == FIND_FAV) {
					callback.onFavoriteQueried(word, tResult);
				}
			}
		}
		
		super.onPostExecute(result);
	}

	/**
	 * Before the full load has finished, this runs an equality query on the column with the query
	 * escaped; afterwards it scans the cache, taking the first character as the direction and the
	 * rest as the word, so "ecat" matches direction 'e' and word "cat".
	 */
	public static boolean exists(String field, String tbl, String query, FavoriteManager controller, SqlDatabase database) {
		if(!controller.loaded) {
			//query from db
			Log.i("querytask", "search in db");
			String sql = "select " + field +
					" from " + tbl +
					" where " + field +
					" = '" + TextUtilities.escapeSql(query) + "'"; 
			
			String c = null;
			try {
				Cursor cursor = database.db.rawQuery(sql, null);
				if(cursor != null) {
					// A zero-row cursor leaves c null, which means the word was not found.
					if(cursor.getCount() <= 0) {
						cursor.close();
					}
					else {
						cursor.moveToFirst();
						String value = cursor.getString(0);
						cursor.close();
						c = value;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Global.reportCrash();
			}
			
			return (c != null);
		}
		else {
			Log.i("querytask", "search in mem");
			char direction = query.charAt(0);
			String word = query.substring(1);
			//query from mem
			WordList cache = controller.cache;
			
			int count = cache.size();
			WordEntry entry = null;
			
			for(int i = 0; i < count; i++) {
				entry = cache.get(i);
				
				if(entry.direction == direction
						&& entry.word.equals(word)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	protected void onCancelled() {
		if(listener != null) {
			// Cancellation is forwarded as onCancel, which in the displayer finishes the activity.
			FavoriteManager.FavoriteCallback callback = ((FavoriteManager) listener).callback;
			if(callback != null) {
				callback.onCancel();
			}
		}
		
		super.onCancelled();
	}
}
