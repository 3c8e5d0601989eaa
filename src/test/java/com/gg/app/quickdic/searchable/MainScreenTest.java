/*
 * Robolectric tests that drive MainActivity the way a user would: typing into the search bar,
 * pressing the keyboard's search key, following links in the description web view, pressing Back,
 * tapping menu items and feeding activity results. The helpers type, enter and open build on each
 * other: open types, waits for suggestions, presses Enter and then waits for the description
 * panel's word task to finish. Every test begins with ScreensRule.start, which clears the static
 * dictionaries, caches and settings first, so the tests can run in any order. Work done off the
 * main thread is awaited with waitFor rather than idle.
 */
package com.gg.app.quickdic.searchable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.descriptor.DescDisplayer;
import app.dictionary.AppConfig;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.favorite.FavoriteManager;
import com.gg.app.qd.ev.translatemode.TranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static com.gg.app.quickdic.searchable.ScreensRule.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the main screen: search panel, description panel, bookmarks, voice search, settings result. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Setting the text starts the suggestion lookup; idle only runs work already queued on the
     * main looper, so callers that need the filled list still poll with waitFor.
     */
    static void type(MainActivity a, String text) {
        a.searchDisplayer.searchBar.searchEditText.setText(text);
        idle();
    }

    /**
     * Calls the search bar's editor-action handler directly with IME_ACTION_SEARCH and a null
     * KeyEvent, as the keyboard's search key would; the result is whether the bar handled the
     * action.
     */
    static boolean enter(MainActivity a) {
        return a.searchDisplayer.searchBar.onEditorAction(a.searchDisplayer.searchBar.searchEditText, EditorInfo.IME_ACTION_SEARCH, null);
    }

    /**
     * Waits for at least one suggestion before Enter, since Enter opens the top row; it then waits
     * until the description panel exists, holds a word and its word task is FINISHED, so the
     * returned panel's title and page are ready to read.
     */
    static DescDisplayer open(MainActivity a, String text) {
        type(a, text);
        waitFor(() -> a.searchDisplayer.listView.getCount() > 0);
        enter(a);
        waitFor(() -> a.descDisplayer != null && a.descDisplayer.word != null
                && a.descDisplayer.wordTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        return a.descDisplayer;
    }

    @Test
    public void typingListsSuggestionsEnterOpensTheTopOneAndEmptyTextListsRecentWords() {
        MainActivity a = start();
        // Before any word is opened, the action bar shows the Menu title and carries the search
        // bar as its custom view, with the hint of the enVi dictionary that a fresh start makes
        // current.
        assertEquals("Menu", String.valueOf(a.getSupportActionBar().getTitle()));
        assertEquals(Global.enViDictionary.hint, String.valueOf(a.searchDisplayer.searchBar.searchEditText.getHint()));
        assertSame(a.searchDisplayer.searchBar.container, a.getSupportActionBar().getCustomView());
        type(a, "ha");
        // Whole lists are compared, so an extra, missing or reordered row fails; with the test
        // data, "ha" gives exactly these three rows.
        waitFor(() -> rows(a.searchDisplayer.listView).equals(Arrays.asList("hall", "hallway", "have")));
        // Enter opens the top suggestion; Back returns to search with the query kept
        DescDisplayer d = open(a, "hal");
        assertSame(d, a.currentDisplayer);
        assertEquals("hall", d.titleView.getText().toString());
        // While a word is shown, the title switches to the Vietnamese back label.
        assertEquals("Quay lại", String.valueOf(a.getSupportActionBar().getTitle()));
        String html = shadowOf(d.webView).getLastLoadDataWithBaseURL().data;
        // The page must start with the HTML cached in AppConfig.fontCache, which carries the font
        // settings, and must contain the definition text; the html string is the assertion
        // message, so a failure prints the page.
        assertTrue(html, html.contains("hành lang") && html.startsWith(AppConfig.fontCache.html));
        a.onBackPressed();
        assertSame(a.searchDisplayer, a.currentDisplayer);
        // Back keeps the typed text, here "hal", not the opened word.
        assertEquals("hal", a.searchDisplayer.searchBar.searchEditText.getText().toString());
        // a word opened once is a recent word: the empty box lists it
        type(a, "");
        // Only "hall" is listed: "ha" and "hal" were typed but never opened, so they are not
        // recent words.
        waitFor(() -> rows(a.searchDisplayer.listView).equals(Arrays.asList("hall")));
    }

    @Test
    public void restartAfterDestroyReopensTheDictionaries() {
        // The returned instance is not used; this start only loads the dictionaries into Global
        // before another instance is built and destroyed.
        start();
        // a destroyed instance closes both dictionaries and the favorites database
        org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().destroy();
        MainActivity b = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new instance reopens the dictionaries itself: the enVi one is current again, and its
        // suggestions match those in the first test.
        assertSame(Global.enViDictionary, Global.currentDictionary);
        type(b, "ha");
        waitFor(() -> rows(b.searchDisplayer.listView).equals(Arrays.asList("hall", "hallway", "have")));
    }

    @Test
    public void enterRules() {
        MainActivity a = start();
        // several words that are not a suggestion: the translate screen gets them
        type(a, "hurry");
        waitFor(() -> a.searchDisplayer.listView.getCount() > 0);
        type(a, "hurry  down ");
        assertTrue(enter(a));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), i.getComponent().getClassName());
        // The extra named st holds the text trimmed and with the double space collapsed: "hurry
        // down " becomes "hurry down".
        assertEquals("hurry down", i.getStringExtra("st"));
        // one word that is not a suggestion: nothing
        type(a, "hurx");
        // Enter is still reported as handled though nothing opens; idle lets posted work run
        // before the check that no activity was started.
        assertTrue(enter(a));
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertSame(a.searchDisplayer, a.currentDisplayer);
        // a word the dictionary lacks, asked for directly: the translate screen, and back to search
        a.searchFor("zzz");
        // peek does not consume the started intent, so the wait leaves it for the get on the next
        // line.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("zzz", shadowOf(a).getNextStartedActivity().getStringExtra("st"));
        assertSame(a.searchDisplayer, a.currentDisplayer);
        // Vietnamese-English: the top suggestion is opened whatever was typed
        a.drawerListener.onDictionarySelected("Từ điển Việt - Anh");
        type(a, "bong");
        waitFor(() -> a.searchDisplayer.listView.getCount() > 0);
        // The top row is read before Enter, and the opened word must equal it, so the check holds
        // whatever the dictionary lists first for the unaccented "bong".
        String top = String.valueOf(a.searchDisplayer.listView.getAdapter().getItem(0));
        enter(a);
        waitFor(() -> a.descDisplayer != null && top.equals(a.descDisplayer.word));
    }

    @Test
    public void linksOpenWordsWithBoundedBackHistory() {
        MainActivity a = start();
        DescDisplayer d = open(a, "dog");
        for (int n = 0; n < 25; n++) {
            String w = n % 2 == 0 ? "day" : "dog";
            d.linkClient.shouldOverrideUrlLoading(d.webView, "entry://" + w);
            waitFor(() -> w.equals(d.word));
        }
        // The opened "dog" plus 25 links make 26 pages, yet currentIndex is 19, not 25: the
        // history index stops growing, which bounds how far Back can go.
        assertEquals(19, d.history.currentIndex);
        // a Punycode link (xn--) is decoded first
        d.linkClient.shouldOverrideUrlLoading(d.webView, "entry://xn--hall-");
        // The part after the last hyphen is empty, so "xn--hall-" decodes to the basic letters
        // "hall" only.
        waitFor(() -> "hall".equals(d.word));
        // 27 pages were shown; the 20 before the current one are kept (the oldest kept is the 7th, "dog")
        a.onBackPressed();
        assertEquals("day", d.word);
        // Counting pages from the opened "dog", every even page is "day" and every odd page is
        // "dog"; 20 Back presses in total from page 27 reach page 7.
        for (int n = 1; n < 20; n++) a.onBackPressed();
        assertEquals("dog", d.word);
        assertSame(d, a.currentDisplayer);
        // A Back with no kept page left leaves the description panel for search.
        a.onBackPressed();
        assertSame(a.searchDisplayer, a.currentDisplayer);
    }

    @Test
    public void searchItemAndToolbarReturnToSearchAndTipShowsOnce() {
        MainActivity a = start();
        for (int n = 1; n <= 4; n++) {
            open(a, "dog");
            // Round four uses a toolbar tap instead of the search menu item, so both routes are
            // checked for clearing the box and returning to search.
            if (n == 4) {
                a.getToolbar().performClick();
            } else {
                a.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
            }
            assertSame(a.searchDisplayer, a.currentDisplayer);
            assertEquals("", a.searchDisplayer.searchBar.searchEditText.getText().toString());
            // getLatestAlertDialog keeps returning the last dialog even after dismiss, so in round
            // four the check depends on isShowing being false, not on tip being null.
            AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
            // The tip shows on exactly the third return to search.
            assertEquals(n == 3, tip != null && tip.isShowing());
            if (tip != null) tip.dismiss();
        }
        // The getBoolean default is true, so false here means the app stored that the tip was
        // shown, which is why round four shows none.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("pref_key_show_tip_1", true));
    }

    @Test
    public void bookmarkMenuFollowsFavoriteState() {
        MainActivity a = start();
        DescDisplayer d = open(a, "dog");
        // a.menu is the menu the activity built itself; its items are checked after each state
        // change.
        android.view.Menu menu = a.menu;
        // The favorite state is looked up in the background after the word opens, so the menu is
        // read only once that state is known.
        waitFor(() -> d.favState == FavoriteManager.FavoriteState.isNotFavorite);
        assertTrue(menu.findItem(R.id.action_mark).isVisible() && menu.findItem(R.id.action_mark).isEnabled());
        assertFalse(menu.findItem(R.id.action_unmark).isVisible());
        a.onOptionsItemSelected(menu.findItem(R.id.action_mark));
        // Right after the tap, before the state becomes isFavorite, mark is disabled while the
        // change is pending.
        assertFalse(menu.findItem(R.id.action_mark).isEnabled());
        waitFor(() -> d.favState == FavoriteManager.FavoriteState.isFavorite);
        assertTrue(menu.findItem(R.id.action_unmark).isVisible());
        assertFalse(menu.findItem(R.id.action_mark).isVisible());
        a.onOptionsItemSelected(menu.findItem(R.id.action_unmark));
        waitFor(() -> d.favState == FavoriteManager.FavoriteState.isNotFavorite);
        assertTrue(menu.findItem(R.id.action_mark).isVisible());
    }

    @Test
    public void voiceSearchResultsReplaceTheList() {
        MainActivity a = start();
        // A separate RoboMenu is filled through onCreateOptionsMenu so that the voice search item
        // can be passed to onOptionsItemSelected.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(R.id.action_voice_search));
        // With no activity registered for ACTION_RECOGNIZE_SPEECH, the item shows the
        // voice_search_error dialog and starts nothing.
        assertEquals(a.getString(R.string.voice_search_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "recognizer";
        info.activityInfo.name = "Recognizer";
        // Registering a resolver for the recognizer intent makes the same item start it for a
        // result.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
        a.onOptionsItemSelected(menu.findItem(R.id.action_voice_search));
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Request code 3 must match the one given back to onActivityResult below.
        assertEquals(3, r.requestCode);
        assertEquals("en-US", r.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Hello!", "hello", "3.5", "abc1", "\"Day\"")));
        a.onActivityResult(3, Activity.RESULT_OK, data);
        // Traced: "Hello!" and "hello" both give "hello", listed once; "3.5" stays as it is;
        // "abc1", letters mixed with a digit, is dropped; the quoted "Day" becomes "day".
        assertEquals(Arrays.asList("hello", "3.5", "day"), rows(a.searchDisplayer.listView));
    }

    @Test
    public void settingsResultAppliesChangedBits() {
        MainActivity a = start();
        open(a, "dog");
        // commit writes synchronously, so the values are in place before the result is handled;
        // the open call above puts the description panel in front first.
        PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putString("pref_key_font_size", "140").putBoolean("pref_key_english_keyboard", true).commit();
        // Request code 7 with RESULT_OK and no data makes the activity reread these preferences:
        // 140 reaches fontCache.fontSize and its HTML, and the description panel gives way to
        // search.
        a.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(140, AppConfig.fontCache.fontSize);
        assertTrue(AppConfig.fontCache.html.contains("font-size: 140%"));
        assertSame(a.searchDisplayer, a.currentDisplayer);
        EditText box = a.searchDisplayer.searchBar.searchEditText;
        // Only the variation bits are compared, so the input class bits do not matter; the
        // English-keyboard setting selects the visible-password variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, box.getInputType() & InputType.TYPE_MASK_VARIATION);
        // header setting: the header label follows it
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("pref_key_menu_header", "1").commit();
        a.onActivityResult(7, Activity.RESULT_OK, null);
        // Header setting "1" makes the drawer header view show the favorites label.
        assertEquals(a.getString(R.string.navigation_favorite), a.headerWordOfTheDayView.getText().toString());
    }
}
