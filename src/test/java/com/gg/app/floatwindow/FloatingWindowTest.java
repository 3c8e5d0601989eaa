/*
 * Runs the floating quick-search window end to end under Robolectric. startApp sets up the main
 * activity over the test dictionary. showFloatingWindow queues a service intent, and startService
 * hands that intent to a ServiceController as the system would, keeping the FloatingWindow service
 * and its FloatView with id 7. Touches are sent as MotionEvents, and the main looper is idled
 * after each so the service's posted work runs before the checks. The tests assert the service's
 * state values 1 to 4 for the button, full-screen, open and mini-bar forms, read from the
 * assertions that follow each change.
 */
package com.gg.app.floatwindow;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.descriptor.PronunciationTest;
import app.dictionary.AppConfig;
import app.dictionary.DictionaryDataTest;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.favorite.FavoriteManager.FavoriteState;
import com.gg.app.qd.ev.floatwindow.settings.Settings;
import com.gg.app.quickdic.searchable.MainActivity;
import com.gg.app.quickdic.searchable.ScreensRule;

import floatservice.FloatService;
import floatview.FloatView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.gg.app.quickdic.searchable.ScreensRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
	/**
	 * Filled by startApp and startService and replaced in every test. controller stays null when
	 * no service was started, which tearDown checks.
	 */
	Global app;
	MainActivity activity;
	ServiceController<FloatingWindow> controller;
	FloatingWindow service;
	FloatView window;

	@After
	public void tearDown() throws Exception {
		// Destroys the service only when a test built one.
		if (controller != null) controller.destroy();
	}

	void startApp() {
		// Screen state is reset before the dictionary is installed, since every test begins here.
		ScreensRule.reset();
		app = DictionaryDataTest.install();
		// The sound server preference is set so no sound comes back from it; the speak test then
		// expects the speech engine.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("pref_key_sound_server", "http://127.0.0.1:9/").commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the service with the intent the app sends, as the system would. */
	Intent startService() {
		// Takes the service intent the app queued and delivers it with start id 1; later commands
		// in the tests use id 2.
		Intent intent = shadowOf(app).getNextStartedService();
		controller = Robolectric.buildService(FloatingWindow.class, intent).create().startCommand(0, 1);
		service = controller.get();
		// Id 7 is the id extra the app puts on its SHOW intent.
		window = service.getFloatView(7);
		// Idling runs the layout and view work the service posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return intent;
	}

	/** The drawer's permission checks passed before: opens the window in list or mini mode. */
	void open(boolean mini) {
		// With overlay permission already granted, showFloatingWindow goes straight to starting
		// the service. The drawer test walks through the dialogs instead.
		ShadowSettings.setCanDrawOverlays(true);
		startApp();
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		// Set before the window is shown, so the service opens in the chosen mode.
		AppConfig.quickSearchMiniMode = mini;
		activity.showFloatingWindow();
		startService();
	}

	void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now and metaState is 0. The looper is idled afterwards
		// so the view's posted work finishes before the caller asserts.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap() {
		// a second tap right after another would be a double tap
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// Down and up at the same point, (10,10), with no move between them, so this is not taken
		// as a drag.
		touch(window, MotionEvent.ACTION_DOWN, 10, 10);
		touch(window, MotionEvent.ACTION_UP, 10, 10);
	}

	int px(int dimen) {
		// Dimension resources in pixels for the current display density.
		return app.getResources().getDimensionPixelSize(dimen);
	}

	EditText searchBar() {
		return window.findViewById(R.id.float_actionbar_searchbar);
	}

	void typeAndWait(String text, String first) {
		searchBar().setText(text);
		// The count is checked first so getItem(0) is never called on an empty list.
		waitFor(() -> service.listController.adapter.getCount() > 0
				&& first.equals(service.listController.adapter.getItem(0)));
	}

	void showEntry(String word) {
		typeAndWait(word, word);
		searchBar().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Besides the title, the wait requires favoriteState to have left notCheckedYet, so later
		// menu checks see a settled bookmark state.
		waitFor(() -> service.translatePresenter.shown && word.equals(label())
				&& service.favoriteState != null && service.favoriteState != FavoriteState.notCheckedYet);
	}

	String label() {
		return ((TextView) window.findViewById(R.id.float_actionbar_label)).getText().toString();
	}

	List<String> menu() {
		window.findViewById(R.id.float_actionbar_button_moreover).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The menu dialog must use the overlay window type, since it is shown over other apps from
		// the service.
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
		LinearLayout items = dialog.findViewById(R.id.float_window_popup_menu_layout);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < items.getChildCount(); i++)
			labels.add(items.getChildAt(i) instanceof TextView ? ((TextView) items.getChildAt(i)).getText().toString() : "-");
		return labels;
	}

	/**
	 * Clicks every TextView in the latest dialog whose text equals label. A label that matches
	 * nothing clicks nothing and raises no error.
	 */
	void choose(String label) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		LinearLayout items = dialog.findViewById(R.id.float_window_popup_menu_layout);
		for (int i = 0; i < items.getChildCount(); i++)
			if (items.getChildAt(i) instanceof TextView && label.equals(((TextView) items.getChildAt(i)).getText().toString()))
				items.getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawerChecksPermissionsAndShowsTheButton() throws Exception {
		// Starts without overlay permission, so the drawer item has to ask for it.
		ShadowSettings.setCanDrawOverlays(false);
		startApp();
		activity.findViewById(R.id.navigation_drawer_items_list_tranhanh).performClick();
		// Idling 200 ms lets the click's posted work show the confirm dialog.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		// confirm dialog, then the system overlay screen for result 5
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
		assertEquals(5, overlay.requestCode);
		// No service is started while the permission steps are pending.
		assertNull(shadowOf(app).getNextStartedService());
		// the user allows it; back in the app the notification permission is asked
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_OK, null);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
		// A denied notification permission does not stop the window. The app moves its task to the
		// back and still starts the service.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		Intent intent = startService();
		assertEquals("SHOW", intent.getAction());
		assertEquals(7, intent.getIntExtra("id", 0));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under the same id, 7, as the window.
		assertEquals("Cửa sổ tra nhanh - Quickdic", shadowOf(shadowOf(notifications).getNotification(7)).getContentTitle());
		FloatService.LayoutParams p = window.getLayoutParams();
		assertNotNull(window.getParent());
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, p.type);
		// The collapsed button is button-sized, at the left edge, a third of the way down; a
		// screen height of 800 gives y 266 by integer division.
		assertEquals(px(R.dimen.float_button_size), p.width);
		assertEquals(0, p.x);
		assertEquals(service.screenHeight / 3, p.y);
		assertEquals(View.VISIBLE, window.findViewById(R.id.floatButton).getVisibility());
		assertEquals(View.GONE, window.findViewById(R.id.floatWindow).getVisibility());
		assertTrue(FloatingWindow.running);
	}

	@Test
	public void buttonDragsSnapsToTheNearerEdgeAndOpensOnTap() throws Exception {
		open(false);
		FloatService.LayoutParams p = window.getLayoutParams();
		// The button's centre lies at x + size / 2, so x = half - size / 2 puts it exactly on the
		// middle.
		int size = px(R.dimen.float_button_size), half = window.getScreenWidth() / 2, y = p.y;
		// centre exactly at the middle still counts as the left half
		touch(window, MotionEvent.ACTION_DOWN, 0, 0);
		// A move shifts the window by the finger's offset from the down point: x becomes half -
		// size / 2 and y grows by 40.
		touch(window, MotionEvent.ACTION_MOVE, half - size / 2, 40);
		assertEquals(half - size / 2, p.x);
		assertEquals(y + 40, p.y);
		touch(window, MotionEvent.ACTION_UP, half - size / 2, 40);
		// Released with its centre exactly at half, the button snaps to x 0. At the left edge its
		// width is size + 1, so 48 gives 49, and state 1 is the collapsed button.
		assertEquals(0, p.x);
		assertEquals(size + 1, p.width);
		assertEquals(1, service.state);
		// one pixel further goes to the right edge, and the width alternates
		touch(window, MotionEvent.ACTION_DOWN, 0, 0);
		touch(window, MotionEvent.ACTION_MOVE, half - size / 2 + 1, 0);
		touch(window, MotionEvent.ACTION_UP, half - size / 2 + 1, 0);
		// One pixel further right the centre passes half, so x snaps to screen width minus size
		// and the width returns to size. buttonX keeps the snapped position.
		assertEquals(window.getScreenWidth() - size, p.x);
		assertEquals(size, p.width);
		assertEquals(p.x, service.buttonX);

		tap();
		// A tap opens state 3: the window at its default size with the search bar showing.
		// FLAG_NOT_FOCUSABLE is cleared so the window can take focus.
		assertEquals(3, service.state);
		assertEquals(View.VISIBLE, window.findViewById(R.id.floatWindow).getVisibility());
		assertEquals(View.GONE, window.findViewById(R.id.floatButton).getVisibility());
		assertEquals(px(R.dimen.float_window_default_width), p.width);
		assertEquals(px(R.dimen.float_window_default_height), p.height);
		assertEquals(View.VISIBLE, searchBar().getVisibility());
		assertEquals(0, p.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	@Test
	public void searchFiltersTheWordListAndTakesATappedWord() throws Exception {
		open(false);
		// A history entry is added before the window opens, so the empty search lists only "dog".
		Global.enViDictionary.getHistory().addEntry("dog");
		tap();
		waitFor(() -> service.listController.adapter.getCount() == 1);
		assertEquals("dog", service.listController.adapter.getItem(0));
		typeAndWait("da", "dad");
		// "da" lists four words, in the dictionary's order.
		assertEquals(Arrays.asList("dad", "day", "days", "daytime"), service.listController.adapter.items);
		View row = service.listView.getAdapter().getView(1, null, service.listView);
		assertEquals("day", ((TextView) row.findViewById(R.id.float_window_dropdown_row)).getText().toString());
		// Tapping the second row opens that word, and its title replaces the search bar.
		service.listView.performItemClick(row, 1, 1);
		waitFor(() -> "day".equals(label()));
		// the search button goes back to the list, which starts with the history
		window.findViewById(R.id.float_actionbar_button_search).performClick();
		waitFor(() -> service.listController.adapter.getCount() == 2);
		// The viewed word goes to the front of the history, ahead of "dog".
		assertEquals(Arrays.asList("day", "dog"), service.listController.adapter.items);
		assertEquals(View.VISIBLE, service.listView.getVisibility());
	}

	@Test
	public void entryIsShownWithItsTitleAndSpoken() throws Exception {
		open(false);
		tap();
		showEntry("dog");
		ViewGroup content = window.findViewById(R.id.float_main_content);
		// The web view is the last child of the content, so it draws above the others.
		assertSame(service.translatePresenter.webView, content.getChildAt(content.getChildCount() - 1));
		assertEquals(View.VISIBLE, service.translatePresenter.webView.getVisibility());
		assertEquals(View.GONE, service.listView.getVisibility());
		assertEquals(View.GONE, searchBar().getVisibility());
		window.findViewById(R.id.float_actionbar_button_speak).performClick();
		// no sound from the server: the word goes to the speech engine
		assertEquals("dog", PronunciationTest.spoken());
	}

	@Test
	public void overflowMenuMarksHidesGoesBackAndCloses() throws Exception {
		open(false);
		tap();
		showEntry("dog");
		// With an entry shown, the menu starts with the bookmark item and a separator before the
		// four window items.
		assertEquals(Arrays.asList("Đánh dấu", "-", "Phóng to", "Ẩn cửa sổ", "Trở về ứng dụng", "Đóng"), menu());
		choose("Đánh dấu");
		waitFor(() -> service.favoriteState == FavoriteState.isFavorite);
		// The word is bookmarked under dictionary code 'e'.
		assertTrue(Global.favorites.contains("dog", 'e'));
		// The first label flips once the word is bookmarked and flips back after it is removed.
		assertEquals("Bỏ đánh dấu", menu().get(0));
		choose("Bỏ đánh dấu");
		waitFor(() -> service.favoriteState == FavoriteState.isNotFavorite);
		assertFalse(Global.favorites.contains("dog", 'e'));

		// hidden, the window stays cached and the drawer restores it
		menu();
		choose("Ẩn cửa sổ");
		// Hiding detaches the view from the window manager while the service keeps it, so the
		// RESTORE command reattaches the same object.
		assertNull(window.getParent());
		activity.showFloatingWindow();
		Intent restore = shadowOf(app).getNextStartedService();
		assertEquals("RESTORE", restore.getAction());
		controller.withIntent(restore).startCommand(0, 2);
		assertNotNull(window.getParent());

		// back to the app: its screen stops the service
		menu();
		choose("Trở về ứng dụng");
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Setting the main activity up from the intent it receives is what stops the service.
		Robolectric.buildActivity(MainActivity.class, back).setup();
		assertEquals(FloatingWindow.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		menu();
		choose("Đóng");
		assertNull(window.getParent());
		// Closing drops window 7 from the service and stops the service itself.
		assertNull(service.getFloatView(7));
		assertTrue(shadowOf(service).isStoppedBySelf());
		// the EV history was saved on close
		assertEquals(Arrays.asList("dog"), app.createDictionary("Từ điển Anh - Việt").getHistory().entries);
	}

	@Test
	public void touchOutsideCollapsesAndRotationKeepsTheWindowOnScreen() throws Exception {
		open(false);
		tap();
		assertEquals(3, service.state);
		// ACTION_OUTSIDE is a touch beyond the window. It collapses the window to the button in
		// state 1 at half opacity, and sets FLAG_NOT_FOCUSABLE so key input goes to whatever is
		// behind.
		touch(window, MotionEvent.ACTION_OUTSIDE, 0, 0);
		assertEquals(1, service.state);
		assertEquals(px(R.dimen.float_button_size), window.getLayoutParams().width);
		assertEquals(0.5f, window.findViewById(R.id.floatButton).getAlpha(), 0);
		assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, window.getLayoutParams().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		tap();
		// A tap brings the button back to full opacity and reopens the window.
		assertEquals(1f, window.findViewById(R.id.floatButton).getAlpha(), 0);
		assertEquals(3, service.state);

		RuntimeEnvironment.setQualifiers("w240dp-h200dp-land");
		// Called directly so the service applies the new 240 by 200 landscape screen. The open
		// window is fitted to it: width 240 and height 200 - 25 = 175.
		service.onConfigurationChanged(app.getResources().getConfiguration());
		FloatService.LayoutParams p = window.getLayoutParams();
		assertEquals(240, p.width);
		assertEquals(200 - 25, p.height);
		assertEquals(240, window.getScreenWidth());
	}

	@Test
	public void floatSettingsShowThePreferences() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertSame(settings.fragment, settings.getFragmentManager().findFragmentById(R.id.settingContent));
		assertNotNull(settings.fragment.getPreferenceScreen());
	}

	@Test
	public void menuFollowsTheWindowState() throws Exception {
		open(false);
		tap();
		// no entry shown: no favourite items
		assertEquals(Arrays.asList("Phóng to", "Ẩn cửa sổ", "Trở về ứng dụng", "Đóng"), menu());
		// This item switches to state 2: width -1, the match-parent value, with the resize corner
		// hidden.
		choose("Phóng to");
		FloatService.LayoutParams p = window.getLayoutParams();
		assertEquals(2, service.state);
		assertEquals(-1, p.width);
		assertEquals(View.GONE, window.findViewById(R.id.corner).getVisibility());
		// collapsed and tapped again, it opens full screen again
		touch(window, MotionEvent.ACTION_OUTSIDE, 0, 0);
		tap();
		// Collapsing and tapping again reopens in state 2, so full screen is remembered. The item
		// then reads "Thu nhỏ".
		assertEquals(2, service.state);
		assertEquals("Thu nhỏ", menu().get(0));
		choose("Thu nhỏ");
		assertEquals(3, service.state);
		// Back in state 3 the window uses its windowed width again, shows the corner and clears
		// fullscreen.
		assertEquals(service.windowWidth, p.width);
		assertEquals(View.VISIBLE, window.findViewById(R.id.corner).getVisibility());
		assertFalse(service.fullscreen);
	}

	@Test
	public void closeSavesTheLayoutForTheNextWindow() throws Exception {
		open(false);
		tap();
		// drag the window by its title bar, resize it by the corner
		touch(window, MotionEvent.ACTION_DOWN, 2, 10);
		touch(window, MotionEvent.ACTION_MOVE, 12, 30);
		touch(window, MotionEvent.ACTION_UP, 12, 30);
		View corner = window.findViewById(R.id.corner);
		// The corner is dragged by (-50,-60). The resulting size is read back rather than worked
		// out here.
		touch(corner, MotionEvent.ACTION_DOWN, 0, 0);
		touch(corner, MotionEvent.ACTION_MOVE, -50, -60);
		touch(corner, MotionEvent.ACTION_UP, -50, -60);
		FloatService.LayoutParams p = window.getLayoutParams();
		int width = p.width, height = p.height;
		// The window is collapsed before closing, yet the saved size is still that of the open
		// window.
		touch(window, MotionEvent.ACTION_OUTSIDE, 0, 0);
		// the notification's close intent
		controller.withIntent(service.createCloseIntent(7)).startCommand(0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals(10, prefs.getInt("prefs_float_window_x", 0));
		assertEquals(20, prefs.getInt("prefs_float_window_y", 0));
		assertEquals(width, prefs.getInt("prefs_float_window_width", 0));
		assertEquals(height, prefs.getInt("prefs_float_window_height", 0));
		// Destroyed here so the next startService builds a new service; tearDown then destroys
		// that one.
		controller.destroy();

		activity.showFloatingWindow();
		startService();
		tap();
		p = window.getLayoutParams();
		// The next window opens at the saved x and width.
		assertEquals(10, p.x);
		assertEquals(width, p.width);
	}

	@Test
	public void miniModeListsWordsInAStripAndReopensAsTheBar() throws Exception {
		open(true);
		tap();
		assertEquals(3, service.state);
		// Mini mode first opens as a normal window, at the default width in state 3.
		assertEquals(px(R.dimen.float_window_default_width), window.getLayoutParams().width);
		searchBar().setText("da");
		LinearLayout strip = service.miniController.strip;
		// The strip holds one child per suggestion, four for "da", with "day" second as in list
		// mode.
		waitFor(() -> strip.getChildCount() == 4);
		assertEquals("day", ((TextView) strip.getChildAt(1).findViewById(R.id.float_window_dropdown_row)).getText().toString());
		touch(window, MotionEvent.ACTION_OUTSIDE, 0, 0);
		tap();
		// Reopened after a collapse, mini mode enters state 4, the bar, which spans the full
		// width. Its height is the border plus two bar heights, so 2 + 2 × 48 = 98, and y sits one
		// pixel above the bottom: 800 - 98 - 1 = 701.
		assertEquals(4, service.state);
		int bar = window.findViewById(R.id.float_actionbar).getHeight();
		FloatService.LayoutParams p = window.getLayoutParams();
		assertEquals(-1, p.width);
		assertEquals(px(R.dimen.float_window_border_size) + 2 * bar, p.height);
		assertEquals(service.screenHeight - p.height - 1, p.y);
		strip.getChildAt(1).performClick();
		waitFor(() -> "day".equals(label()));
	}
}
