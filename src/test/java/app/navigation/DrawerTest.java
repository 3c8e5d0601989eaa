/*
 * Runs Robolectric tests of the main screen's navigation drawer. settle() moves main-looper time
 * forward and draws the window, so the drawer's slide finishes before the checks. The tests cover
 * the toolbar button, which goes back to search first and opens the drawer after that. They also
 * cover the header word, which is looked up in its own dictionary, the dictionary entries and
 * their highlight, and the entries that start other screens or fold the word-list group.
 */
package app.navigation;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.app.list.IrregularVerbsActivity;
import com.app.list.Oxford3000WordsActivity;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.Settings2;
import com.gg.app.qd.ev.favorite.FavoriteActivity;
import com.gg.app.qd.ev.translatemode.TranslateActivityEdit;
import com.gg.app.quickdic.searchable.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.gg.app.quickdic.searchable.ScreensRule.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The navigation drawer: header word, dictionary switch, entries that open screens, the word-list group. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Lets the drawer's slide animation run: time passes and the window is drawn frame by frame. */
    static void settle(MainActivity a) {
        // Drawing into an off-screen 480x800 bitmap runs the window's draw pass, so the drawer
        // slide moves forward frame by frame.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // 30 steps of 40 ms give the animation 1.2 seconds of main-looper time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        settle(a);
    }

    static String started(MainActivity a) {
        // getNextStartedActivity takes the intent off the queue, so each call returns the next
        // screen started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void toolbarButtonGoesBackOrOpensDrawerWhoseHeaderWordIsLookedUp() {
        MainActivity a = start();
        View nav = null;
        // The toolbar's navigation button has no id, so the test scans the toolbar's children for
        // the ImageButton.
        for (int i = 0; i < a.toolbar.getChildCount(); i++)
            if (a.toolbar.getChildAt(i) instanceof android.widget.ImageButton) nav = a.toolbar.getChildAt(i);
        a.searchFor("dog");
        waitFor(() -> "dog".equals(a.descDisplayer.word));
        nav.performClick();
        // While a word page is showing, the first tap goes back to the search view; only the
        // second tap opens the drawer.
        assertSame(a.searchDisplayer, a.currentDisplayer);
        nav.performClick();
        settle(a);
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(a.getString(com.gg.app.qd.ev.R.string.navigation_word_of_the_day), a.headerWordOfTheDayView.getText().toString());
        // The word of the day loads in the background, so the test waits for it before reading
        // currentWord.
        waitFor(() -> a.wordOfTheDayView.getText().length() > 0);
        String word = a.wordOfDayController.currentWord;
        // The word-list group is opened here so that the test can later check that closing the
        // drawer folds it up.
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_danhsach);
        a.headerWordView.performClick();
        assertEquals(word, a.descDisplayer.titleView.getText().toString());
        settle(a);
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        // a closed drawer folds the word-list group up again
        assertEquals(View.GONE, a.findViewById(com.gg.app.qd.ev.R.id.navigation_drawer_items_list_dtbqt).getVisibility());
    }

    @Test
    public void headerBookmarkIsLookedUpInItsOwnDictionary() {
        MainActivity a = start();
        app.dictionary.AppConfig.menuHeaderDisplay = 1;
        // With menuHeaderDisplay set to 1, the header word comes from lastWord. The test expects
        // the leading 'v' to select the Vietnamese-English dictionary and the rest of the string
        // to be the word looked up.
        a.wordOfDayController.lastWord = new data.WordEntry("vng\u00e0y");
        a.headerWordView.performClick();
        assertSame(Global.viEnDictionary, Global.currentDictionary);
        assertTrue(a.drawerListener.vietAnhItem.isSelected());
        waitFor(() -> "ng\u00e0y".equals(a.descDisplayer.word));
    }

    @Test
    public void dictionaryEntriesSwitchAndHighlight() {
        MainActivity a = start();
        assertTrue(a.drawerListener.anhVietItem.isSelected());
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_vietanh);
        assertSame(Global.viEnDictionary, Global.currentDictionary);
        assertTrue(a.drawerListener.vietAnhItem.isSelected());
        assertFalse(a.drawerListener.anhVietItem.isSelected());
        // Switching also replaces the search field's hint with the new dictionary's hint.
        assertEquals(Global.viEnDictionary.hint, a.searchDisplayer.searchBar.searchEditText.getHint().toString());
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_anhviet);
        assertSame(Global.enViDictionary, Global.currentDictionary);
    }

    @Test
    public void entriesOpenScreens() {
        MainActivity a = start();
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_danhdau);
        assertEquals(FavoriteActivity.class.getName(), started(a));
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_dichvanban);
        assertEquals(TranslateActivityEdit.class.getName(), started(a));
        // the word-list group opens in place, the drawer stays open
        View verbs = a.findViewById(com.gg.app.qd.ev.R.id.navigation_drawer_items_list_dtbqt);
        assertEquals(View.GONE, verbs.getVisibility());
        // The group entry only shows or hides its children and starts no screen.
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_danhsach);
        assertEquals(View.VISIBLE, verbs.getVisibility());
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_dtbqt);
        assertEquals(IrregularVerbsActivity.class.getName(), started(a));
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_3000tu);
        assertEquals(Oxford3000WordsActivity.class.getName(), started(a));
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_danhsach);
        assertEquals(View.GONE, verbs.getVisibility());
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_thietlap);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        // Settings is started for a result, and the test expects request code 7.
        assertEquals(7, settings.requestCode);
        assertEquals(Settings2.class.getName(), settings.intent.getComponent().getClassName());
        click(a, com.gg.app.qd.ev.R.id.navigation_drawer_items_list_danhgia);
        Intent rate = shadowOf(a).getNextStartedActivity();
        // The rate entry opens the store's details page for this app's own package.
        assertEquals("market://details?id=" + a.getPackageName(), rate.getDataString());
    }
}
