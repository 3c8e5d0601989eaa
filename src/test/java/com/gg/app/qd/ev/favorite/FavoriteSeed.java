package com.gg.app.qd.ev.favorite;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.gg.app.qd.ev.Global;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.robolectric.Shadows.shadowOf;

/** Test setup shared by the lists tests: the data folder, a seeded favorite.db, the EV dictionary. */
public final class FavoriteSeed {

	public static final String EV = "T\u1eeb \u0111i\u1ec3n Anh - Vi\u1ec7t";
	public static final String VE = "T\u1eeb \u0111i\u1ec3n Vi\u1ec7t - Anh";

	/** Rows in table order; the screen shows them newest (last) first. */
	public static FavoriteManager seed(String... rows) {
		Global app = (Global) RuntimeEnvironment.getApplication();
		new File(Global.dataDirPath).mkdirs();
		String path = Global.dataDirPath + "/favorite.db";
		new File(path).delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		db.execSQL("CREATE TABLE fv(word TEXT NOT NULL UNIQUE)");
		for (String row : rows) db.execSQL("INSERT INTO fv(word) VALUES (?)", new Object[]{row});
		db.close();
		Global.viEnDictionary = null;
		Global.enViDictionary = app.createDictionary(EV);
		Global.currentDictionary = Global.enViDictionary;
		Global.favorites = new FavoriteManager(path);
		return Global.favorites;
	}

	/** Puts the bundled sample dictionary's files into the data folder, as the first-run install does. */
	public static void installDictionary() throws Exception {
		new File(Global.dataDirPath).mkdirs();
		try (ZipInputStream zip = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("obb_type_main.22.obb"))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null; )
				Files.copy(zip, new File(Global.dataDirPath, e.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
