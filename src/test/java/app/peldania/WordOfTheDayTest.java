/*
 * Checks the drawer header of the main screen under Robolectric. Each test seeds preferences or
 * bookmarks, builds the activity through start, opens the drawer through the toggle's callback,
 * and polls until the header's two text views fill. In mode 0 a stored pick is shown while its
 * saved day equals TODAY; otherwise a new word is picked. The word list asset is copied to the
 * data directory only once a new pick is needed. Mode 1 shows a bookmark, or a fallback text once
 * none are left.
 */
package app.peldania;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import app.dictionary.AppConfig;
import app.dictionary.DictionaryDataTest;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.favorite.FavoriteSeed;
import com.gg.app.quickdic.searchable.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import static com.gg.app.quickdic.searchable.ScreensRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The drawer header of the main screen: word of the day, or a random bookmark. */
@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayTest {

	/**
	 * Captured once, when the class loads, from the default calendar's day of month.
	 */
	static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	/**
	 * The bookmarks, the dictionary data and the header mode preference are all in place before
	 * the activity is built and set up. The static AppConfig.menuHeaderDisplay is then set to the
	 * same mode as well.
	 */
	MainActivity start(int headerMode, String... favorites) throws Exception {
		FavoriteSeed.seed(favorites);
		DictionaryDataTest.install();
		// The mode is stored as a string, so mode 0 becomes "0".
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_key_menu_header", "" + headerMode).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppConfig.menuHeaderDisplay = headerMode;
		return activity;
	}

	static void openDrawer(MainActivity activity) {
		// The drawer is not swiped open; the toggle's onDrawerOpened is called directly with the
		// header view.
		View drawer = activity.drawerLayout.findViewById(R.id.navigation_drawer_header_word);
		activity.drawerToggle.onDrawerOpened(drawer);
	}

	static String shown(MainActivity activity) {
		// Word and pronunciation are joined by one space. An empty second view leaves a trailing
		// space, and an empty first view leaves a leading one.
		return activity.wordOfTheDayView.getText() + " " + activity.wordIpaView.getText();
	}

	@Test
	public void wordOfTheDayIsPickedOncePerDayAndNextForcesANewOne() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The stored pick is '#', the word, '@', the pronunciation. Its date key is set to TODAY,
		// so it counts as current.
		prefs.edit().putString("pref_key_wotd", "#zebra@\u02c8zebr\u0259").putInt("pref_key_wotd_date", TODAY).commit();
		MainActivity activity = start(0);

		openDrawer(activity);
		waitFor(() -> activity.wordOfTheDayView.getText().length() > 0);
		// The part after '@' is shown wrapped in slashes after the word.
		assertEquals("zebra /\u02c8zebr\u0259/", shown(activity));
		// Showing a still-current pick does not copy the word list asset.
		assertFalse(new File(Global.dataDirPath, "wotd.dat").exists());

		activity.findViewById(R.id.navigation_drawer_next_word).performClick();
		waitFor(() -> !activity.wordOfTheDayView.getText().toString().equals("zebra"));
		String line = prefs.getString("pref_key_wotd", null);
		// The new pick is written back in the same '#word@...' form, beginning with the word now
		// on screen. The message argument prints the stored line if the check fails.
		assertTrue(line, line.startsWith("#" + activity.wordOfTheDayView.getText() + "@"));
		assertFalse(line.startsWith("#header@"));
		assertEquals(TODAY, prefs.getInt("pref_key_wotd_date", 0));
		// A fresh pick copies wotd.dat from the assets into the data directory. The sizes are
		// compared, using available() on the newly opened asset stream as its length.
		assertEquals(RuntimeEnvironment.getApplication().getAssets().open("wotd.dat").available(), new File(Global.dataDirPath, "wotd.dat").length());
	}

	@Test
	public void aStoredPickFromAnotherDayIsReplaced() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// TODAY % 28 + 1 always lies in 1..28 and never equals TODAY. Day 5 gives 6, day 28 gives
		// 1 and day 31 gives 4, so the stored pick is always from another day.
		prefs.edit().putString("pref_key_wotd", "#zebra@\u02c8zebr\u0259").putInt("pref_key_wotd_date", TODAY % 28 + 1).commit();
		MainActivity activity = start(0);
		openDrawer(activity);
		waitFor(() -> activity.wordOfTheDayView.getText().length() > 0);
		assertFalse(shown(activity).startsWith("zebra"));
		assertEquals(TODAY, prefs.getInt("pref_key_wotd_date", 0));
	}

	@Test
	public void aWordFileThatCannotBeWrittenShowsNoWord() throws Exception {
		MainActivity activity = start(0);
		// A directory put at the word file's path makes writing the file fail. mkdir returning
		// true also shows that nothing was there before.
		assertTrue(new File(Global.dataDirPath, "wotd.dat").mkdir());
		openDrawer(activity);
		// The task is read right after the drawer opens, then awaited by its own status rather
		// than by the header text.
		WordOfTheDayManager.ReloadTask task = activity.wordOfDayController.reloadTask;
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		// When the word file cannot be written, the task finishes with null and the header text
		// stays empty.
		assertNull(task.get());
		assertEquals("", activity.wordOfTheDayView.getText().toString());
	}

	@Test
	public void bookmarkModeShowsARandomBookmarkOrTheNoneYetText() throws Exception {
		// The seed's leading letter selects the dictionary and is not shown. "vmèo" appears as the
		// word "mèo" with the dictionary name in the second view.
		MainActivity activity = start(1, "vm\u00e8o");
		openDrawer(activity);
		waitFor(() -> activity.wordOfTheDayView.getText().length() > 0);
		assertEquals("m\u00e8o Vi\u1ec7t - Anh", shown(activity));

		// The where clause "1" matches every row, so the fv table is emptied directly.
		Global.favorites.getDatabase().db.delete("fv", "1", null);
		activity.wordOfDayController.lastWord = null;
		activity.findViewById(R.id.navigation_drawer_next_word).performClick();
		// With no bookmarks the word view is empty and the fallback text goes to the pronunciation
		// view. That is why shown begins with a space.
		waitFor(() -> activity.wordIpaView.getText().toString().startsWith("Ch"));
		assertEquals(" Ch\u01b0a c\u00f3 t\u1eeb n\u00e0o \u0111\u01b0\u1ee3c \u0111\u00e1nh d\u1ea5u", shown(activity));
	}
}
