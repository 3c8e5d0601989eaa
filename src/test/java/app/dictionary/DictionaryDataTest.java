/*
 * Tests the dictionary layer on the bundled sample data, unpacked afresh before each test. They
 * cover prefix suggestions, history when the text is empty, and the word page HTML, including its
 * headword, sense and link lines. They also cover the exact lookup first and then the
 * case-insensitive one, redirects, saving and clearing history, switching dictionaries, which
 * closes the other database, and settings reload flags. The dictionaries live in static fields of
 * Global, so install() clears them before each test.
 */
package app.dictionary;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.gg.app.qd.ev.BaseActivity;
import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.Settings2;
import com.gg.app.qd.ev.R;

import app.install.AssetUnzipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDataTest {
    static final String EV = "Từ điển Anh - Việt", VE = "Từ điển Việt - Anh";
    Global app;

    /** Installs the bundled sample through AssetUnzipper and builds the dictionaries as the app does. */
    public static Global install() {
        // The dictionaries are static, so they are cleared here; without that, the last test's
        // instances would survive and initDictionaries would not build fresh ones.
        Global app = (Global) RuntimeEnvironment.getApplication();
        Global.enViDictionary = Global.viEnDictionary = Global.currentDictionary = null;
        AssetUnzipper.UnzipTask task = new AssetUnzipper(app).new UnzipTask();
        // Both halves of the task run on the test thread, so the files are in place before
        // initDictionaries reads them.
        task.onPostExecute(task.doInBackground("obb_type_main.22.obb", Global.filesDirPath + "/com.qd.ev/"));
        app.initDictionaries();
        return app;
    }

    @Before
    public void setUp() {
        app = install();
    }

    /** The rows shown after typing text. */
    private static List<String> suggest(WordAdapter adapter, String text) {
        // Filtering and publishing are called directly, so the result is ready at once instead of
        // arriving on another thread.
        adapter.filter.publishResults(text, adapter.filter.performFiltering(text));
        return adapter.items;
    }

    private static WordResult lookup(Dictionary d, String word) {
        WordResult r = d.getWordIndex().lookup(word, false, null, false, AppConfig.fontCache);
        // The first call asks for an exact match. Only when that fails does the call with true
        // retry, which lookupBuildsThePage shows is case-insensitive.
        return r != null ? r : d.getWordIndex().lookup(word, true, null, false, AppConfig.fontCache);
    }

    @Test
    public void suggestionsWhileTyping() {
        WordAdapter adapter = new WordAdapter(app, Global.enViDictionary);
        // Each extra letter narrows the prefix range: "d" gives five words and "dayt" leaves only
        // "daytime".
        assertEquals(Arrays.asList("dad", "day", "days", "daytime", "dog"), suggest(adapter, "d"));
        assertEquals(Arrays.asList("dad", "day", "days", "daytime"), suggest(adapter, "da"));
        assertEquals(Arrays.asList("day", "days", "daytime"), suggest(adapter, "day"));
        assertEquals(Arrays.asList("daytime"), suggest(adapter, "dayt"));
        // Backspace to a one-word range at word 0 (S3).
        assertEquals(Arrays.asList("dad"), suggest(adapter, "dad"));
        // A trailing space still matches the multi-word headword "hurry up".
        assertEquals(Arrays.asList("hurry up"), suggest(adapter, "hurry "));
        // No list for "dz": the first letter's words.
        assertEquals("dad", suggest(adapter, "dz").get(0));
        // Empty text shows the history.
        Global.enViDictionary.getHistory().addEntry("dog");
        // The adapter shows the history's own list object, not a copy.
        assertSame(Global.enViDictionary.getHistory().entries, suggest(adapter, ""));
        assertEquals("dog", adapter.getItem(0));

        WordAdapter ve = new WordAdapter(app, app.createDictionary(VE), 0);
        // In the Vietnamese-English dictionary "ngay" finds "ngày", so typed text without
        // diacritics still matches.
        assertEquals(Arrays.asList("ngày"), suggest(ve, "ngay"));
        assertEquals(Arrays.asList("ban ngày", "ban nhạc", "bàn tay", "banh"), suggest(ve, "ban"));
    }

    @Test
    public void lookupBuildsThePage() {
        Dictionary ev = Global.enViDictionary;
        WordResult dog = lookup(ev, "dog");
        assertEquals("dog", dog.word);
        String html = dog.html;
        // Every page is wrapped in the font cache's head and footer.
        assertTrue(html.startsWith(AppConfig.fontCache.html));
        assertTrue(html.endsWith(AppConfig.fontCache.footer));
        assertTrue(html.contains("<p class=a>dog [dɔg]</p>"));
        assertTrue(html.contains("<p class=b>n.</p>"));
        assertTrue(html.contains("<li class=d>chó</li>"));
        assertTrue(html.contains("<li class=h>chó nhà</li>"));
        assertTrue(html.contains("<p class=s></p>\n<p class=c>chuyên ngành</p>"));

        // Exact match first, then NOCASE with the database's spelling.
        assertNull(ev.getWordIndex().lookup("DOG", false, null, false, AppConfig.fontCache));
        assertEquals("dog", lookup(ev, "DOG").word);
        assertEquals("Canada", lookup(ev, "canada").word);
        // Redirect.
        WordResult days = lookup(ev, "days");
        // "days" redirects, so the result carries the target headword "day" and its senses.
        assertEquals("day", days.word);
        assertTrue(days.html.contains("<li class=d>ngày</li>"));
        // A g record is linked word by word, non-ASCII words through Punycode.
        assertTrue(days.html.contains("<li class=g><a href=\"entry://ban\">ban</a> <a href=\"entry://xn--ngy-bla\">ngày</a></li>"));
        // Marked links, and a multi-word headword gets its own headword line.
        assertTrue(lookup(ev, "daytime").html.contains("<li class=d>ban ngày; <a href=\"entry://day\">day</a></li>"));
        assertTrue(lookup(ev, "hurry up").html.contains(
                "<p class=a><a class=a href=\"entry://hurry\">hurry</a> <a class=a href=\"entry://up\">up</a></p>"));
        // A word that is not in the sample gives null even after the case-insensitive retry.
        assertNull(lookup(ev, "cat"));

        Dictionary ve = app.createDictionary(VE);
        String ngay = lookup(ve, "ngày").html;
        assertTrue(ngay.contains("<li class=d>day</li>"));
        assertTrue(ngay.contains("href=\"entry://xn--ban ngy-ewa\">ban ngày</a>"));
        assertEquals("bóng", lookup(ve, "banh").word);
    }

    @Test
    public void historySavedLoadedAndCleared() {
        SearchHistory history = Global.enViDictionary.getHistory();
        history.addEntry("dog");
        history.addEntry("day");
        history.addEntry("dog");
        // Adding "dog" again does not add a second entry.
        assertEquals(Arrays.asList("dog", "day"), history.entries);
        // A screen going to the background saves the histories and remembers the dictionary.
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup().pause();
        assertTrue(history.historyFile.exists());
        Dictionary.switchTo(VE, app, null);
        screen.resume();
        assertSame(Global.enViDictionary, Global.currentDictionary);

        Dictionary again = app.createDictionary(EV);
        // A newly built EV dictionary reads the same entries back from the saved file.
        assertEquals(Arrays.asList("dog", "day"), again.getHistory().entries);

        // Clearing through the settings screen's dialog; a VE history never opened is a file only.
        SearchHistory veHistory = Global.viEnDictionary.getHistory();
        veHistory.addEntry("ngày");
        veHistory.save();
        // With the VE dictionary dropped, clearing has to delete its history file directly.
        Global.viEnDictionary = null;
        history.addEntry("fast");
        Settings2 settings = Robolectric.buildActivity(Settings2.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settingContent);
        Preference clear = fragment.findPreference("pref_key_delete_recent");
        clear.getOnPreferenceClickListener().onPreferenceClick(clear);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Both rows of the clear dialog are checked before the confirm button is pressed.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work that the confirm click posts to the main looper runs here, before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(history.entries.isEmpty());
        assertFalse(history.historyFile.exists());
        assertFalse(veHistory.historyFile.exists());
        history.save();
        // Saving an empty history writes no file.
        assertFalse(history.historyFile.exists());
    }

    @Test
    public void switchClosesAndReopens() {
        Dictionary ev = Global.enViDictionary;
        assertNotNull(lookup(ev, "dog"));
        // Switching to the dictionary that is already current returns false and changes nothing.
        assertFalse(Dictionary.switchTo(EV, app, null));
        assertTrue(Dictionary.switchTo(VE, app, null));
        Dictionary ve = Global.currentDictionary;
        assertSame(Global.viEnDictionary, ve);
        assertEquals('v', ve.direction);
        // Switching closes the previous dictionary's database, which leaves db null.
        assertNull(ev.wordIndex.database.db);
        assertTrue(ve.getWordDatabase().contains("túi xách"));
        assertEquals("túi", lookup(ve, "túi").word);

        assertTrue(Dictionary.switchTo(EV, app, null));
        assertSame(ev, Global.currentDictionary);
        assertEquals("dog", lookup(ev, "dog").word);
        // contains matches whole words regardless of case: "Dog" is found, but the prefix "do" is
        // not.
        assertTrue(ev.getWordDatabase().contains("Dog"));
        assertFalse(ev.getWordDatabase().contains("do"));
        assertNull(ve.wordIndex.database.db);
    }

    @Test
    public void unsavedHistoryIsClearedAndAClosedListReopens() {
        SearchHistory history = Global.enViDictionary.getHistory();
        history.addEntry("dog");
        // A history that was never saved can still be cleared, and the call returns true.
        assertTrue(DialogHelper.deleteHistory('e'));
        assertTrue(history.entries.isEmpty());
        Global.enViDictionary.close();
        // After close(), a database query opens the list again.
        assertTrue(Global.enViDictionary.getWordDatabase().contains("dog"));
    }

    @Test
    public void settingsReloadReportsWhatChanged() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // reload returns a set of bit flags for the settings that changed; 0 means none changed.
        assertEquals(0, AppConfig.reload(app));
        prefs.edit().putString("pref_key_font_size", "140").putBoolean("pref_key_english_keyboard", true).commit();
        // Changing the font size and the keyboard setting gives 2 | 4; the test does not say which
        // bit is which. A menu header change gives 1 below.
        assertEquals(2 | 4, AppConfig.reload(app));
        assertEquals(140, AppConfig.fontSize);
        // The new size reaches page HTML built after the reload.
        assertTrue(lookup(Global.enViDictionary, "dog").html.contains("font-size: 140%"));
        assertTrue(AppConfig.englishKeyboard);
        assertSame(AppConfig.htmlBuilder, AppConfig.fontCache);
        prefs.edit().putString("pref_key_menu_header", "1").commit();
        assertEquals(1, AppConfig.reload(app));
        assertEquals(1, AppConfig.menuHeaderDisplay);
    }
}
