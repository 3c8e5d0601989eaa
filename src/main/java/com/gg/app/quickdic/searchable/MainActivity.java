/*
 * MainActivity runs the dictionary screen, swapping a search panel and a word-description panel in
 * one content container through setDisplayer, with currentDisplayer as the panel that gets menu,
 * lifecycle and result calls. onCreate calls initialize directly once the Global application is
 * initialized; otherwise it runs initialize(true) when data files exist, or extracts the bundled
 * archive first, asking for storage permission if needed. The drawer header shows either a word of
 * the day or a favorite, chosen by AppConfig.menuHeaderDisplay, and clicking it opens that word in
 * the description panel. A floating quick-search window is started after overlay and notification
 * permission checks. Dictionaries, favorites and settings live in static Global and AppConfig
 * fields shared with the other classes.
 */
package com.gg.app.quickdic.searchable;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import actionbar.ActionBarHelper;

import app.dictionary.AppConfig;
import app.dictionary.DialogHelper;
import app.dictionary.TtsHolder;
import app.dictionary.TtsInitListener;
import app.dictionary.TtsInitTask;

import data.WordEntry;

import app.descriptor.DescDisplayer;

import display.UnzipFinishedCallback;

import floatservice.FloatService;

import floatview.FloatView;

import app.install.AssetUnzipper;

import app.navigation.ActionPanel;
import app.navigation.NavigationBaseActivity;
import app.navigation.NavigationDrawerListener;

import ui.util.KeyboardUtils;
import ui.util.StoragePermissions;

import app.peldania.WordOfTheDayManager;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.floatwindow.FloatingWindow;
import com.app.navigationdrawer.ActionBarDrawerToggle;
import com.gg.app.quickdic.searchable.SearchDisplayer.ExitReason;

public class MainActivity extends NavigationBaseActivity implements
		SearchDisplayer.SearchHost, DescDisplayer.DescHost,
		NavigationDrawerListener.NavigationHost,
		WordOfTheDayManager.WordCallback, View.OnClickListener {

	public static final int REQUEST_CODE_DEFAULT = 0;

	/**
	 * Panel now on screen; null until setDisplayer first runs. Drawer callbacks, menu selection,
	 * back handling and onActivityResult use it without a null check, so they expect initialize to
	 * have run.
	 */
	public ActionPanel currentDisplayer;
	public SearchDisplayer searchDisplayer;
	/**
	 * Created lazily by searchFor, so it stays null until a first word is opened.
	 */
	public DescDisplayer descDisplayer;

	public ViewGroup headerWordView;
	public TextView wordOfTheDayView;
	public TextView headerWordOfTheDayView;
	public TextView wordIpaView;
	public ImageButton nextWordButton;

	public WordOfTheDayManager wordOfDayController;

	public NavigationDrawerListener drawerListener;

	public Menu menu;

	public Global appGlobal;

	@Override
	public Toolbar getToolbar() {
		return toolbar;
	}

	@Override
	public ActionPanel getCurrentDisplayer() {
		return currentDisplayer;
	}

	@Override
	public void onLowMemory() {
		Log.i("MAIN ACTIVITY", "on low memory");

		try {
			if (Global.enViDictionary != null)
				Global.enViDictionary.getWordDatabase().releaseMemory();
			if (Global.viEnDictionary != null)
				Global.viEnDictionary.getWordDatabase().releaseMemory();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (descDisplayer != null) {
			descDisplayer.clearWebViews(descDisplayer.webView);
		}

		System.gc();
		super.onLowMemory();
	}

	/**
	 * Panels are reset even when the application was never initialized; dictionaries and the
	 * favorites database are only closed when it was.
	 */
	public void onDestroy() {
		if (descDisplayer != null) {
			descDisplayer.resetState();
		}
		if (searchDisplayer != null) {
			searchDisplayer.resetState();
		}

		if (((Global) getApplication()).initialized) {
			Log.i("MAIN ACTIVITY", "on destroy");
			Global.favorites.cancelTasks();

			if (Global.enViDictionary != null) {
				Global.enViDictionary.close();
			}
			if (Global.viEnDictionary != null) {
				Global.viEnDictionary.close();
			}
			if (Global.favorites != null && Global.favorites.database != null) {
				SQLiteDatabase db = Global.favorites.database.db;
				if (db != null && db.isOpen()) {
					Global.favorites.database.db.close();
					// Nulling the field stops the shared favorites object from keeping a closed
					// database handle.
					Global.favorites.database.db = null;
					Log.i("Database", "closed");
				}
			}

			// Points the shared current dictionary back at Global.enViDictionary after both
			// dictionaries are closed.
			Global.currentDictionary = Global.enViDictionary;
			try {
				if (Global.enViDictionary != null)
					Global.enViDictionary.getWordDatabase().releaseMemory();
				if (Global.viEnDictionary != null)
					Global.viEnDictionary.getWordDatabase().releaseMemory();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		super.onDestroy();
	}

	@Override
	public ActionBarHelper provideActionBar() {
		return getActionBarHelper();
	}

	@Override
	public ActionBarDrawerToggle getDrawerToggle() {
		return drawerToggle;
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void navigateSearch(ExitReason reason) {
		setDisplayer(searchDisplayer);
		if (reason == ExitReason.backBySearchButton
				|| reason == ExitReason.backByNewDic) {
			searchDisplayer.clearResults();
			searchDisplayer.setSearchText(null);
		}
		if (reason == ExitReason.backByNewDic) {
			searchDisplayer.reloadDictionary();
			if (descDisplayer != null) {
				descDisplayer.setSpeakVisible(Global.currentDictionary.direction == 'e');
			}
		}
	}

	@Override
	public void searchFor(String word) {
		if (descDisplayer == null) {
			descDisplayer = new DescDisplayer(this, this);
		}
		descDisplayer.showWord(word, true);
		descDisplayer.setSpeakVisible(Global.currentDictionary.direction == 'e');
		setDisplayer(descDisplayer);
	}

	@Override
	public void onStop() {
		Log.i("MAIN ACTIVITY", "on stop");
		closeNavigationDrawer();

		super.onStop();
	}

	@Override
	public void onPause() {
		Log.i("MAIN ACTIVITY", "on pause");
		if (currentDisplayer != null) {
			currentDisplayer.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.i("MAIN ACTIVITY", "on resume");
		super.onResume();

		if (currentDisplayer != null) {
			currentDisplayer.onResumePanel();
		}
		if (drawerListener != null) {
			if (drawerListener.dictionary != Global.currentDictionary) {
				NavigationDrawerListener.NavigationHost host = drawerListener.host;
				Dictionary.switchTo(drawerListener.dictionary.dictName, (Global) host.getApplication(), host);

				drawerListener.dictionary = Global.currentDictionary;
			}
		}
	}

	/**
	 * Panels are told apart by the identity of the view createView returns. A replaced panel is
	 * hidden, not removed; a panel whose view is already a child of the container is unhidden, any
	 * other is added and marked shown. Choosing the current panel again changes nothing but the
	 * menu.
	 */
	public void setDisplayer(ActionPanel panel) {

		if (currentDisplayer == null) {
			currentDisplayer = panel;
			addContentView(currentDisplayer.createView());
			currentDisplayer.markShown();
		} else {
			if (panel.createView() != currentDisplayer.createView()) {
				currentDisplayer.hide();
				currentDisplayer = panel;
				
				if (contentContainer.indexOfChild(currentDisplayer.createView()) > -1) {
					currentDisplayer.unhide();
				} else {
					addContentView(currentDisplayer.createView());
					currentDisplayer.markShown();
				}
			}
		}

		// Rebuilding the menu lets onCreateOptionsMenu ask the new panel for its items.
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.i("MAIN ACTIVITY", "on create menu");
		if (currentDisplayer != null) {
			currentDisplayer.populateMenu(menu);
		}

		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setTitle("QuickDic");
		Log.i("MAIN ACTIVITY", savedInstanceState == null ? "saved state is null"
				: "saved state not null");
		Log.i("MAIN ACTIVITY", "on create");

		appGlobal = ((Global) getApplication());

		if (appGlobal.initialized) {
			initialize(false);
		} else {
			if (!StoragePermissions.hasDataFiles()) {
				System.out.println("========= launch first time");
				if (StoragePermissions.hasStoragePermission(this)) {
					extractDatabase();
				} else {
					StoragePermissions.requestStoragePermission(3, this, true);
				}
			} else {
				initialize(true);
			}
		}

		// loadDictionaries is called when the current dictionary's index database is missing or
		// closed, or else when the favorites database is missing or closed.
		if (Global.currentDictionary != null
				&& (Global.currentDictionary.wordIndex == null
				|| Global.currentDictionary.wordIndex.database == null || !Global.currentDictionary.wordIndex.database
				.isDatabaseOpen())) {
			loadDictionaries();
		} else if (Global.favorites != null
				&& (Global.favorites.database == null || !Global.favorites.database
				.isDatabaseOpen())) {
			loadDictionaries();

		}
	}

	@Override
	public void onNavigationDrawerClosed() {
		if (drawerListener.expanded) {
			drawerListener.irregularVerbsItem.setVisibility(View.GONE);
			drawerListener.oxfordItem.setVisibility(View.GONE);
			drawerListener.expanded = false;
		}

		currentDisplayer.onDispatchConfig(0);
	}

	/**
	 * isFirstInit reloads AppConfig and creates the dictionaries before any view is bound. The
	 * search panel is shown before the drawer listener exists, and text-to-speech starts on a
	 * background thread only while TtsHolder.tts is null.
	 */
	public void initialize(boolean isFirstInit) {
		if (isFirstInit) {
			AppConfig.reload(appGlobal);
			appGlobal.initDictionaries();
		}

		wordOfTheDayView = (TextView) findViewById(R.id.word_of_the_day);
		wordIpaView = (TextView) findViewById(R.id.word_ipa);

		headerWordOfTheDayView = (TextView) findViewById(R.id.navigation_drawer_header_word_of_the_day);

		updateHeaderText();

		headerWordView = (ViewGroup) findViewById(R.id.navigation_drawer_header_word);

		wordOfDayController = new WordOfTheDayManager(
				getApplicationContext());
		nextWordButton = (ImageButton) findViewById(R.id.navigation_drawer_next_word);
		nextWordButton.setOnClickListener(this);

		headerWordView.setOnClickListener(this);

		searchDisplayer = new SearchDisplayer(this, this);
		setDisplayer(searchDisplayer);
		drawerListener = new NavigationDrawerListener(this, this);

		Global global = (Global) getApplication();
		if (TtsHolder.tts == null) {
			global.ttsInitListener = new TtsInitListener();
			new Thread(new TtsInitTask(global)).start();
		}
	}

	/**
	 * Unpacks the bundled archive into Global.filesDirPath behind a progress dialog that cannot be
	 * dismissed. UnzipFinishedCallback takes over when it finishes, and the serial executor keeps
	 * extractions from overlapping.
	 */
	public void extractDatabase() {
		AssetUnzipper unzipper = new AssetUnzipper(this);
		UnzipFinishedCallback callback = new UnzipFinishedCallback(this);
		(unzipper.progressDialog = new ProgressDialog(this)).setTitle(R.string.extract_dialog_title);
		// The dialog can be closed neither by touch nor by back, so it stays up until the
		// extraction's callback runs.
		unzipper.progressDialog.setCanceledOnTouchOutside(false);
		unzipper.progressDialog.setCancelable(false);
		unzipper.progressDialog.show();
		unzipper.onFinished = callback;
		// cancel a previous extraction that is still running
		AsyncTask task = unzipper.unzipTask;
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			unzipper.unzipTask.cancel(true);
		}
		(unzipper.unzipTask = unzipper.new UnzipTask())
				.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
						new String[]{"obb_type_main.22.obb", Global.filesDirPath + "/com.qd.ev/"});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		currentDisplayer.onMenuItemSelected(item);
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The callback ignores the grant result and opens the floating window either way.
	 */
	public final ActivityResultLauncher<String> activityResultLauncher = registerForActivityResult(
			new RequestPermission(),
			new ActivityResultCallback<Boolean>() {
				@Override
				public void onActivityResult(Boolean isGranted) {
					showFloatingWindow();
				}
			});

	/**
	 * Below API 23 the window opens directly. Without overlay permission, a confirm dialog opens
	 * the overlay settings with request code 5, and onActivityResult calls this method again for
	 * that code. On API 33+ with overlay allowed, a missing notification permission is requested
	 * through the launcher, directly or after a rationale dialog, and the window then opens from
	 * the launcher callback.
	 */
	public void checkPermissionsAndOpenFloatingWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// the floating window needs the permission to draw over other apps
			if (!Settings.canDrawOverlays(this)) {
				String msg;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					msg = getString(R.string.msg_request_permission_draw_overlay);
				} else {
					msg = getString(R.string.msg_request_permission_draw_overlay_30);
				}

				DialogHelper.showConfirmDialog(this,
						"Tra nhanh", msg, new Runnable() {
							@Override
							public void run() {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									MainActivity activity = MainActivity.this;

									// Before API 30 the settings intent names this package with a
									// package URI; from API 30 the bare action is sent.
									Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? 
											Uri.parse("package:"
													+ activity.getPackageName()) : null;
									String action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
									Intent intent = uri != null ? new Intent(
											action, uri) : new Intent(
											action);

									activity.startActivityForResult(intent, 5);
								}
							}
						}, null);
				return;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.POST_NOTIFICATIONS)) {

						this.activityResultLauncher.launch(
								Manifest.permission.POST_NOTIFICATIONS);
					} else {
						DialogHelper.showConfirmDialog(
								this,
								"Tra nhanh",
								getString(R.string.msg_request_permission_post_notification),
								new Runnable() {
									@Override
									public void run() {
										MainActivity.this.activityResultLauncher
												.launch(Manifest.permission.POST_NOTIFICATIONS);
									}
								}, null);
					}
					return;
				}
			}
		}

		showFloatingWindow();
	}

	/**
	 * Example: with no cached FloatingWindow under id 7 the service gets SHOW and no data; once
	 * the cache holds that id it gets RESTORE with a standout URI built from the class and id. The
	 * task is then moved to the back, leaving the activity out of view.
	 */
	public void showFloatingWindow() {
		FloatingWindow.miniMode = AppConfig.quickSearchMiniMode;

		Class key = FloatingWindow.class;
		int id = 7;

		// an already created window is restored instead of shown again
		SparseArray<FloatView> windows = (SparseArray) FloatService.windowCache.windows.get(key);
		FloatView win = windows == null ? null : windows.get(id);

		String action = win != null ? "RESTORE" : "SHOW";
		Uri data = win != null ? Uri.parse("standout://" + key + '/'
				+ id) : null;
		startService(new Intent(this, key)
				.putExtra("id", id)
				.setAction(action).setData(data));
		moveTaskToBack(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 7 reloads preferences, and the bits of the returned value choose what to refresh.
		// Example: changes 5 resets the header word state and the keyboard mode but not the HTML
		// font; changes 2 alone only rebuilds the HTML.
		if (requestCode == 7) {
			// reload the preferences and apply what changed
			int changes = AppConfig.reload(getApplication());
			if (changes != 0) {
				Log.i("MAIN ACTIVITY", "config changed " + changes);
				if ((changes & 1) != 0) {
					wordOfTheDayView.setText(null);
					wordIpaView.setText(null);
					updateHeaderText();
					WordOfTheDayManager controller = wordOfDayController;
					controller.lastWord = null;
					controller.currentWord = null;
					// Day 0 and minute -1 clear the last proposal, so the header word state starts
					// over.
					controller.lastProposedDay = 0;
					controller.lastProposedMinute = -1;
					closeNavigationDrawer();
				}
				SearchDisplayer search = searchDisplayer;
				if (search != null && (changes & 4) != 0) {
					Log.i("SEARCH DISPLAYER", "on config changed" + changes);
					// For direction 'e' the input mode follows AppConfig.englishKeyboard; other
					// dictionaries get plain text without suggestions.
					if (Global.currentDictionary.direction == 'e') {
						KeyboardUtils.setPasswordMode(search.searchBar.searchEditText, AppConfig.englishKeyboard);
					} else {
						TextView input = search.searchBar.searchEditText;
						if (input != null) {
							// plain text without suggestions
							input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						}
					}
				}
				DescDisplayer desc = descDisplayer;
				if (desc != null && (changes & 2) != 0) {
					Log.i("DESC DISPLAYER", "on config changed" + changes);
					AppConfig.htmlBuilder.fontSize = AppConfig.fontSize;
					AppConfig.htmlBuilder.buildHtml();
					DescDisplayer.DescHost host = desc.host;
					// A description already on screen was built with the old HTML, so the user is
					// sent back to search.
					if (host.getCurrentDisplayer() == desc) {
						host.navigateSearch(ExitReason.backBySearchButton);
					}
				}
			}
		} else if (requestCode == 5) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkPermissionsAndOpenFloatingWindow();
			}

		}

		// The current panel receives every result, including codes 5 and 7 handled above.
		currentDisplayer.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 3 starts extraction whenever any result is returned, without reading whether it was
		// granted.
		if (requestCode == 3) {

			if (grantResults.length > 0) {
				extractDatabase();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Log.i("MAIN ACTIVITY", "on back pressed");
		if (isBusy()) {
			drawerLayout.closeDrawers();
		} else if (!currentDisplayer.hasMenu()) {
			super.onBackPressed();
		}
	}

	@Override
	public ViewGroup getContainer() {
		return contentContainer;
	}

	@Override
	public void onClick(View v) {
		if (v == nextWordButton) {
			if (AppConfig.menuHeaderDisplay == 0) {
				wordOfDayController.scheduleReloadTask(this, true);
			} else {
				wordOfDayController.scheduleFavoriteTask(this, true);
			}
		} else if (v == headerWordView) {
			String word = null;
			if (AppConfig.menuHeaderDisplay == 0) {
				if (wordOfDayController.currentWord != null) {
					// Mode 0 words are opened in the English-Vietnamese dictionary, so the drawer
					// switches away from Global.viEnDictionary first.
					if (Global.currentDictionary == Global.viEnDictionary) {
						drawerListener
								.onDictionarySelected("Từ điển Anh - Việt");
					}
					word = wordOfDayController.currentWord;
				}
			} else if (AppConfig.menuHeaderDisplay == 1) {
				if (wordOfDayController.lastWord != null) {
					WordEntry entry = wordOfDayController.lastWord;
					word = entry.word;
					// Mode 1 uses the stored entry's direction to switch to the matching
					// dictionary when it differs from the current one.
					if (Global.currentDictionary.direction != entry.direction) {
						drawerListener
								.onDictionarySelected(entry.direction == 'e' ? "Từ điển Anh - Việt"
										: "Từ điển Việt - Anh");
					}
				}
			}

			if (word != null) {
				if (currentDisplayer == searchDisplayer) {
					searchFor(word);
				} else if (currentDisplayer == descDisplayer) {
					DescDisplayer displayer = descDisplayer;
					displayer.stopSpeech();
					displayer.cancelTasks();
					displayer.clearWebViews(displayer.webView);
					searchFor(word);
				}
			}
			drawerLayout.closeDrawers();
		}
	}

	/**
	 * Mode 0 titles the header as word of the day, and any other mode as favorites.
	 */
	public void updateHeaderText() {
		headerWordOfTheDayView
				.setText(AppConfig.menuHeaderDisplay == 0 ? getResources()
						.getString(R.string.navigation_word_of_the_day)
						: getResources().getString(
								R.string.navigation_favorite));
	}

	@Override
	public void onNavigationDrawerOpened() {
		currentDisplayer.onEnter();

		if (AppConfig.menuHeaderDisplay == 0) {
			wordOfDayController.scheduleReloadTask(this, false);
		} else {
			wordOfDayController.scheduleFavoriteTask(this, false);
		}
	}
}
