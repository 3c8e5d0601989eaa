/*
 * Drives the irregular-verb and Oxford word list screens over the installed test dictionary. Each
 * test builds its activity, checks the row count and one row's views, then types into the search
 * bar and waits for the filtered list. It then submits or taps a row and checks which screen the
 * started intent targets and what extras it carries. rows renders the adapter as a list of labels
 * for string comparison, and opened pops the next started intent from Robolectric's shadow.
 */
package com.app.list;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dictionary.DictionaryDataTest;

import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.searchable.simple.MainActivity;
import com.gg.app.qd.ev.translatemode.TranslateActivity;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.gg.app.qd.ev.favorite.FavoriteSeed.EV;
import static com.gg.app.quickdic.searchable.ScreensRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordListsTest {

	@Before
	public void dictionary() {
		// Both tests start from a freshly installed dictionary.
		DictionaryDataTest.install();
	}

	/**
	 * Each adapter item is reduced to its label: the infinitive for an IrregularVerb, otherwise
	 * the word after a cast to OxfordWord. Any other item type throws ClassCastException.
	 */
	static List<String> rows(ListDisplayer<?> displayer) {
		List<String> words = new ArrayList<>();
		for (int i = 0; i < displayer.adapter.getCount(); i++) {
			Object item = displayer.adapter.getItem(i);
			words.add(item instanceof model.IrregularVerb ? ((model.IrregularVerb) item).infinitive : ((model.OxfordWord) item).word);
		}
		return words;
	}

	/**
	 * Sets the search text, then polls until the list prints exactly as expected, in List.toString
	 * form such as "[burn]".
	 */
	static void type(ListDisplayer<?> displayer, String text, String expected) throws Exception {
		displayer.searchBar.searchEditText.setText(text);
		try {
			waitFor(() -> rows(displayer).toString().equals(expected));
		} catch (AssertionError e) {
			// If polling gives up, the comparison is repeated as assertEquals so the failure shows
			// both lists instead of a bare timeout.
			assertEquals(expected, rows(displayer).toString());
		}
	}

	static Intent opened(BaseListActivity<?> activity, Class<?> screen) {
		// getNextStartedActivity consumes the intent, so each call checks the next start in order.
		// If nothing was started, the null makes getComponent throw.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void irregularVerbsListFilterSlideAndOpen() throws Exception {
		IrregularVerbsActivity activity = Robolectric.buildActivity(IrregularVerbsActivity.class).setup().get();
		ListDisplayer<?> displayer = activity.displayer;
		ListView list = activity.findViewById(R.id.content_list);
		assertEquals(24, displayer.adapter.getCount());
		// ListView positions run one ahead of the filtered items. Position 1 is arise, the first
		// verb, and position 7 further down is bring, the seventh.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("arise", ((TextView) row.findViewById(R.id.i_text)).getText().toString());
		assertEquals("arose", ((TextView) row.findViewById(R.id.sp_text)).getText().toString());
		assertEquals("arisen", ((TextView) row.findViewById(R.id.pp_text)).getText().toString());

		// the header (toolbar + search bar) follows a downward drag, then comes back when the finger reverses
		LinearLayout header = activity.findViewById(R.id.header);
		int toolbar = activity.toolbar.getHeight();
		assertTrue(toolbar > 0);
		// The scroll callbacks are read from the list's private mCallbacks field, so scroll
		// positions can be fed without touch events.
		ObservableScrollViewCallbacks scroll = ReflectionHelpers.getField(list, "mCallbacks");
		// A first scroll at 10 sets the baseline. Moving to 30 while dragging shifts the header up
		// by the difference: 30 - 10 = 20.
		scroll.onScrollChanged(10, true, true);
		scroll.onScrollChanged(30, false, true);
		assertEquals(-20f, header.getTranslationY(), 0f);
		// At 500 the shift is clamped to the toolbar's height rather than 490, so only the toolbar
		// leaves the screen.
		scroll.onScrollChanged(500, false, true);
		assertEquals(-toolbar, header.getTranslationY(), 0f);
		// Ending the gesture with ScrollState.DOWN brings the header back. Idling 500 ms lets its
		// animation finish.
		scroll.onUpOrCancelMotionEvent(ScrollState.DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0f, header.getTranslationY(), 0f);

		// Past forms find their verb: "burnt" lists burn, and "got" lists "get (up)".
		type(displayer, "burnt", "[burn]");
		type(displayer, "br", "[bring]");
		type(displayer, "got", "[get (up)]");
		// Submitting opens the main screen with the only row. "get (up)" arrives as "get " with
		// the parenthesised part cut and the space before it kept, together with the EV dictionary
		// code.
		displayer.searchBar.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = opened(activity, MainActivity.class);
		assertEquals("get ", next.getStringExtra("w"));
		assertEquals(EV, next.getStringExtra("d"));

		// An empty search restores all 24 verbs in their original order.
		type(displayer, "", "[arise, be, bear, beat, become, begin, bring, burn, buy, choose, come, cut, do, drink, eat, fly, get (up), go, have, learn, make, see, take, write]");
		list.performItemClick(null, 7, 7);
		assertEquals("bring", opened(activity, MainActivity.class).getStringExtra("w"));
	}

	@Test
	public void oxfordListFilterAndOpenInViewerOrTranslator() throws Exception {
		Oxford3000WordsActivity activity = Robolectric.buildActivity(Oxford3000WordsActivity.class).setup().get();
		ListDisplayer<?> displayer = activity.displayer;
		ListView list = activity.findViewById(R.id.content_list);
		// In this list too, ListView position 1 is the first item, "a, an", with its part of
		// speech in its own view.
		assertEquals(29, displayer.adapter.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("a, an", ((TextView) row.findViewById(R.id.word_text)).getText().toString());
		assertEquals("indefinite article", ((TextView) row.findViewById(R.id.part_text)).getText().toString());

		// Submitting "hall (building)" opens the main screen with "hall"; the parenthesised note
		// is dropped.
		type(displayer, "hall", "[hall (building)]");
		displayer.searchBar.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("hall", opened(activity, MainActivity.class).getStringExtra("w"));

		// "up" matches text inside the parentheses, yet the word passed on is only "hurry".
		type(displayer, "up", "[hurry (also hurry up)]");
		displayer.searchBar.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("hurry", opened(activity, MainActivity.class).getStringExtra("w"));

		// An entry carrying a pronunciation, "close /kləʊz/", opens the translate screen instead,
		// with the bare word under "st".
		type(displayer, "close", "[close /kl\u0259\u028az/]");
		displayer.searchBar.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("close", opened(activity, TranslateActivity.class).getStringExtra("st"));

		type(displayer, "ad", "[ad (also advertisement)]");
		// Tapping a row passes its whole label, note included, to the translate screen, unlike
		// submitting, which trims it.
		list.performItemClick(null, 1, 1);
		assertEquals("ad (also advertisement)", opened(activity, TranslateActivity.class).getStringExtra("st"));
	}
}
