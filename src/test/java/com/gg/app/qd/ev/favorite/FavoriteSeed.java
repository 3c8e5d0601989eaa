/*
 * Rebuilds favorite.db from scratch under Global.dataDirPath with the given rows. It then points
 * the English-Vietnamese dictionary at EV and makes it current, and installs a new FavoriteManager
 * on that file as Global.favorites.
 */
package com.gg.app.qd.ev.favorite;

import android.database.sqlite.SQLiteDatabase;

import com.gg.app.qd.ev.Global;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Test setup shared by the lists tests: the data folder, a seeded favorite.db, the EV dictionary. */
public final class FavoriteSeed {

	public static final String EV = "T\u1eeb \u0111i\u1ec3n Anh - Vi\u1ec7t";
	public static final String VE = "T\u1eeb \u0111i\u1ec3n Vi\u1ec7t - Anh";

	/** Rows in table order; the screen shows them newest (last) first. */
	public static FavoriteManager seed(String... rows) {
		Global app = (Global) RuntimeEnvironment.getApplication();
		new File(Global.dataDirPath).mkdirs();
		String path = Global.dataDirPath + "/favorite.db";
		// Deleting the old file first keeps rows from earlier tests out and lets CREATE TABLE
		// succeed.
		new File(path).delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		db.execSQL("CREATE TABLE fv(word TEXT NOT NULL UNIQUE)");
		for (String row : rows) db.execSQL("INSERT INTO fv(word) VALUES (?)", new Object[]{row});
		// Closed before FavoriteManager opens the same path itself.
		db.close();
		Global.viEnDictionary = null;
		Global.enViDictionary = app.createDictionary(EV);
		Global.currentDictionary = Global.enViDictionary;
		Global.favorites = new FavoriteManager(path);
		return Global.favorites;
	}
}
