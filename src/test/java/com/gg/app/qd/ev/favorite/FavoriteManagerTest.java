/*
 * Exercises FavoriteManager on a three-row favorite.db with the test class itself as the callback.
 * Every callback appends a short text such as "added eo'clock true" to events, and expect() waits
 * for that text and then clears the list. The word in each event has its direction letter in
 * front, as the table stores it.
 */
package com.gg.app.qd.ev.favorite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.gg.app.quickdic.searchable.ScreensRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** FavoriteManager as the word pages use it, before the favorites screen has ever loaded. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest implements FavoriteManager.FavoriteCallback {

	final List<String> events = new ArrayList<>();
	FavoriteManager manager;

	@Before
	public void seed() {
		manager = FavoriteSeed.seed("ehello", "vm\u00e8o", "ebook");
		manager.callback = this;
	}

	void expect(String event) throws Exception {
		// Clearing after the match stops an earlier event from satisfying the next expect.
		waitFor(() -> events.contains(event));
		events.clear();
	}

	@Test
	public void addRemoveQueryAndContainsWorkOnTheTable() throws Exception {
		// contains() matches word and direction together, so the same word with 'e' is not found.
		assertTrue(manager.contains("m\u00e8o", 'v'));
		assertFalse(manager.contains("m\u00e8o", 'e'));

		manager.queryFavorite("hello", 'e');
		expect("queried ehello true");
		manager.queryFavorite("o'clock", 'e');
		expect("queried eo'clock false");

		manager.addFavorite("o'clock", 'e');
		expect("added eo'clock true");
		manager.addFavorite("o'clock", 'e');
		// The second add of the same word reports false, because the fv column is UNIQUE; likewise
		// a second remove finds nothing.
		expect("added eo'clock false");
		assertTrue(manager.contains("o'clock", 'e'));

		manager.removeFavorite("o'clock", 'e');
		expect("removed eo'clock true");
		manager.removeFavorite("o'clock", 'e');
		expect("removed eo'clock false");
		assertFalse(manager.contains("o'clock", 'e'));

		manager.addFavorite("cat", 'e');
		manager.cancelTasks();
		// Cancelling right after an add must report onCancel.
		expect("cancel");
	}

	@Test
	public void loadedCacheReadsNewestFirstAndRemovesTheRightEntry() throws Exception {
		// Loads the manager's cache as the favorites screen would, with a GET_FAV query on the fv
		// table's word column.
		FavoriteQueryTask load = new FavoriteQueryTask(manager.getDatabase(), FavoriteQueryTask.GET_FAV, manager, manager);
		load.execute("fv", "word", null);
		expect("loaded true");
		// The table order ehello, the 'v' word, ebook is reversed, so the cache reads book, the
		// 'v' word, hello.
		assertEquals("book", manager.cache.get(0).word);
		assertEquals('v', manager.cache.get(1).direction);
		assertEquals("hello", manager.cache.get(2).word);

		manager.removeFavorite("m\u00e8o", 'v');
		expect("removed vm\u00e8o true");
		// Removing the middle entry drops exactly that one from the cache, leaving book then
		// hello.
		assertEquals(2, manager.cache.size());
		assertEquals("book", manager.cache.get(0).word);
		assertEquals("hello", manager.cache.get(1).word);
		assertFalse(manager.contains("m\u00e8o", 'v'));

		manager.addFavorite("cat", 'e');
		expect("added ecat true");
		// A new favourite goes to the front of the loaded cache.
		assertEquals("cat", manager.cache.get(0).word);
		assertTrue(manager.contains("cat", 'e'));
	}

	@Override
	public void onFavoriteQueried(String word, boolean found) {
		events.add("queried " + word + " " + found);
	}

	@Override
	public void onFavoriteRemoved(String word, boolean success) {
		events.add("removed " + word + " " + success);
	}

	@Override
	public void onFavoriteAdded(String word, boolean success) {
		events.add("added " + word + " " + success);
	}

	@Override
	public void onFavoriteDeleted(String word, boolean success) {
		events.add("deleted " + word + " " + success);
	}

	@Override
	public void onFavoritesCleared(boolean success) {
		events.add("cleared " + success);
	}

	@Override
	public void onCancel() {
		events.add("cancel");
	}

	@Override
	public void onLoaded(boolean success) {
		events.add("loaded " + success);
	}
}
