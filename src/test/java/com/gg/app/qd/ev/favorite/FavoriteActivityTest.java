/*
 * Drives the bookmarks screen on a favorite.db seeded by FavoriteSeed, where each of the eight
 * rows starts with a direction letter, 'e' or 'v', before the word. Setup builds the activity,
 * waits for the presenter's adapter, and inflates the options menu into a RoboMenu so tests can
 * press its items. The tests check newest-first order and icon tints, tapping a row,
 * accent-insensitive search, and deleting checked rows. They read both the adapter and the fv
 * table, so the screen and the database are compared.
 */
package com.gg.app.qd.ev.favorite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.searchable.simple.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.gg.app.qd.ev.favorite.FavoriteSeed.EV;
import static com.gg.app.qd.ev.favorite.FavoriteSeed.VE;
import static com.gg.app.quickdic.searchable.ScreensRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	FavoriteActivity activity;
	FavoriteDisplayer presenter;
	RoboMenu menu;

	@Before
	public void open() throws Exception {
		FavoriteSeed.seed("ebook", "enote book", "ebookcase", "eo'clock", "ehello", "vcon m\u00e8o", "vm\u00e8o", "vxin ch\u00e0o");
		activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		presenter = activity.presenter;
		// The list loads off the main thread, so the adapter stays null until that load ends, and
		// every test relies on this wait.
		waitFor(() -> presenter.adapter != null);
		menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
	}

	List<String> rows() {
		List<String> words = new ArrayList<>();
		// Words as shown, without the direction letter that the table stores.
		for (int i = 0; i < presenter.adapter.getCount(); i++) words.add(presenter.adapter.getItem(i).word);
		return words;
	}

	/** Types the query and waits for the filter (it runs on its own thread) to show the rows. */
	void type(String text, String expected) throws Exception {
		presenter.searchBar.searchEditText.setText(text);
		try {
			// If the wait ends in an AssertionError, assertEquals repeats the comparison so the
			// failure reports the expected and actual rows.
			waitFor(() -> rows().toString().equals(expected));
		} catch (AssertionError e) {
			assertEquals(expected, rows().toString());
		}
	}

	List<String> stored() {
		List<String> words = new ArrayList<>();
		// Stored rows keep their direction letter, for example "ebook", unlike rows(); the cursor
		// is closed before returning.
		Cursor c = Global.favorites.getDatabase().db.rawQuery("select word from fv", null);
		while (c.moveToNext()) words.add(c.getString(0));
		c.close();
		return words;
	}

	@Test
	public void listsBookmarksNewestFirstWithTheirDirection() {
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The seeded order is reversed: the last inserted row comes first and "ebook" last. Row 0
		// is a 'v' word and row 3 is "hello", an 'e' word, so their icons must be tinted pink and
		// blue.
		assertEquals("[xin ch\u00e0o, m\u00e8o, con m\u00e8o, hello, o'clock, bookcase, note book, book]", rows().toString());
		ListView list = activity.findViewById(R.id.fv_list);
		View vRow = presenter.adapter.getView(0, null, list);
		View eRow = presenter.adapter.getView(3, null, list);
		assertEquals("xin ch\u00e0o", ((TextView) vRow.findViewById(R.id.fv_text)).getText().toString());
		int pink = activity.getResources().getColor(R.color.pink_favorite_item);
		int blue = activity.getResources().getColor(R.color.blue_favorite_item);
		assertEquals(new PorterDuffColorFilter(pink, PorterDuff.Mode.SRC_ATOP), ((ImageView) vRow.findViewById(R.id.fv_icon)).getColorFilter());
		assertEquals(new PorterDuffColorFilter(blue, PorterDuff.Mode.SRC_ATOP), ((ImageView) eRow.findViewById(R.id.fv_icon)).getColorFilter());
	}

	@Test
	public void tapOpensTheBookmarkInItsOwnDictionary() {
		ListView list = activity.findViewById(R.id.fv_list);
		// Position 1 is the second-newest row, a 'v' word. The viewer therefore gets the VE
		// dictionary name, and the current dictionary's direction becomes 'v'.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("m\u00e8o", next.getStringExtra("w"));
		assertEquals(VE, next.getStringExtra("d"));
		assertEquals('v', Global.currentDictionary.direction);
	}

	@Test
	public void searchFiltersPrefixFirstIgnoringAccentsEnterOpensAndBackCloses() throws Exception {
		activity.onOptionsItemSelected(menu.findItem(R.id.action_search));
		assertTrue(presenter.isSearchShown());
		assertFalse(menu.findItem(R.id.action_search).isVisible());

		// Rows that start with the query come before rows that only contain it, as "note book"
		// does.
		type("book", "[book, bookcase, note book]");
		type("meo", "[m\u00e8o, con m\u00e8o]");
		type("zz", "[]");
		// Leading spaces and case are ignored, and the unaccented query matches the accented word.
		type("  M\u00e8o", "[m\u00e8o, con m\u00e8o]");
		type("hel", "[hello]");
		// Enter opens the only row left, "hello", in the EV dictionary, because its stored
		// direction is 'e'.
		presenter.searchBar.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("hello", next.getStringExtra("w"));
		assertEquals(EV, next.getStringExtra("d"));

		// The first back only closes search and reloads all eight rows; the second back finishes
		// the screen.
		activity.onBackPressed();
		waitFor(() -> presenter.adapter.getCount() == 8);
		assertFalse(presenter.isSearchShown());
		assertTrue(menu.findItem(R.id.action_search).isVisible());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void enterDoesNothingWhenTheListCouldNotLoad() {
		Global.favorites.getDatabase().db.close();  // as the main screen leaves it when destroyed
		// With the database closed the load fails, so the adapter stays null after the loading
		// dialog goes away.
		FavoriteActivity other = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(other.presenter.adapter);
		RoboMenu otherMenu = new RoboMenu(other);
		other.onCreateOptionsMenu(otherMenu);
		other.onOptionsItemSelected(otherMenu.findItem(R.id.action_search));
		// Enter with no adapter must start nothing.
		other.presenter.searchBar.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	/**
	 * Presses Delete in the action mode and checks that the confirmation text begins with the
	 * count. It confirms with the positive button, then waits for the progress dialog to close so
	 * callers see the finished deletion.
	 */
	void deleteChecked(String message) throws Exception {
		FavoriteDisplayer.ActionModeCallback cab = presenter.actionCallback;
		cab.onActionItemClicked(cab.mode, new RoboMenuItem(R.id.action_delete));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message + " t\u1eeb trong danh s\u00e1ch s\u1ebd b\u1ecb x\u00f3a.\nB\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f4ng?",
				shadowOf(dialog).getMessage().toString());
		assertEquals("C\u00f3", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !presenter.progressDialog.isShowing());
	}

	@Test
	public void selectCountsCheckedRowsAndDeletesThem() throws Exception {
		ListView list = activity.findViewById(R.id.fv_list);
		activity.onOptionsItemSelected(menu.findItem(R.id.action_select));
		FavoriteDisplayer.ActionModeCallback cab = presenter.actionCallback;
		// Rows 0 and 3 get checked: one row gives the singular subtitle, two give the counted
		// form.
		list.performItemClick(null, 0, 0);
		assertEquals("One item selected", cab.mode.getSubtitle());
		list.performItemClick(null, 3, 3);
		assertEquals("2 items selected", cab.mode.getSubtitle());

		deleteChecked("2");
		assertEquals("[m\u00e8o, con m\u00e8o, o'clock, bookcase, note book, book]", rows().toString());
		// Both checked rows are gone from the screen and from fv, and the other six keep their
		// order.
		assertEquals("[ebook, enote book, ebookcase, eo'clock, vcon m\u00e8o, vm\u00e8o]", stored().toString());

		activity.onOptionsItemSelected(menu.findItem(R.id.action_select));
		// After selection is reopened, check-all counts the six rows left, and deleting them
		// empties both the adapter and the table.
		cab.onActionItemClicked(cab.mode, new RoboMenuItem(R.id.action_check_all));
		assertEquals("6 items selected", cab.mode.getSubtitle());
		deleteChecked("6");
		assertEquals(0, presenter.adapter.getCount());
		assertEquals(0, stored().size());
	}

	@Test
	public void clearingAnAlreadyEmptyTableReportsFailure() throws Exception {
		// Empties fv behind the adapter, which still lists eight rows. Deleting them then removes
		// nothing, and the screen shows its failure toast.
		Global.favorites.getDatabase().db.delete("fv", "1", null);
		activity.onOptionsItemSelected(menu.findItem(R.id.action_select));
		presenter.actionCallback.onActionItemClicked(presenter.actionCallback.mode, new RoboMenuItem(R.id.action_check_all));
		deleteChecked("8");
		assertEquals("Kh\u00f4ng th\u1ec3 x\u00f3a c\u00e1c t\u1eeb n\u00e0y!", ShadowToast.getTextOfLatestToast());
	}
}
