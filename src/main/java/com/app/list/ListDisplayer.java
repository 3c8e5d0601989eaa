/*
 * Runs the list screen. It wires the ListView to item clicks and scroll callbacks, and puts a
 * search bar in a header that slides up by the toolbar's height as the list scrolls. Typing
 * filters the adapter, and each filter pass ends in onFilterComplete, which brings the header back
 * and refreshes the search. The host is cast to BaseListActivity for its toolbar, views and
 * actionBarHelper, so it must be one. A spacer header at list position 0 keeps the first row below
 * the header.
 */
package com.app.list;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.searchable.simple.MainActivity;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import app.search.SearchBar;
import actionbar.ActionBarHelper;

import wordlist.SearchClickListener;
import wordlist.SearchFocusListener;

import displayer.BaseSearchDisplayer;

import animation.AnimatorHelper;
import proxy.TranslationHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public abstract class ListDisplayer<E> extends BaseSearchDisplayer {
	public final ListHost host;
	public final LinearLayout headerLayout;
	public final View headerSpacer;
	/**
	 * Scroll position at which the current drag began moving the header. The header's offset is
	 * the distance scrolled since that point.
	 */
	public int scrollOffset;
	public BaseListAdapter<E> adapter;

	public ListDisplayer(Activity activity, ListHost host) {
		super(activity);

		this.host = host;
		this.headerLayout = (LinearLayout) activity.findViewById(R.id.header);
		this.listView = (ListView) ((BaseListActivity)host).findViewById(R.id.content_list);
		this.view = listView;

		listView.setOnTouchListener(this);
		listView.setOnItemClickListener(this);
		ObservableListView view = (ObservableListView) this.listView;

		ObservableScrollViewCallbacks scrollCallbacks = new ObservableScrollViewCallbacks() {
			@Override
			public void onUpOrCancelMotionEvent(ScrollState scrollState) {
				// On release or cancel, the drag offset is reset. Scrolling DOWN always shows the
				// header. Scrolling UP hides it only once the list has scrolled at least the
				// toolbar's height, and otherwise shows it.
				scrollOffset = 0;
				if (scrollState == ScrollState.DOWN) {
					showHeader(ListDisplayer.this);
				}
				else if (scrollState == ScrollState.UP) {
					if (((BaseListActivity)host).toolbar.getHeight() <= ((ObservableListView)listView).getCurrentScrollY()) {
						hideHeader(ListDisplayer.this);
					} else {
						showHeader(ListDisplayer.this);
					}
				}
				else { // === ScrollState.STOP
					// At STOP the header is left alone when its translation equals 0 or minus
					// the toolbar height; otherwise it is hidden.
					if (headerLayout.getTranslationY() == 0 || headerLayout.getTranslationY() == -((BaseListActivity)host).toolbar.getHeight()) {
						return;
					}
					hideHeader(ListDisplayer.this);
				}
			}

			@Override
			public void onDownMotionEvent() {
			}

			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
				if (dragging) {
					int height = ((BaseListActivity)host).toolbar.getHeight();
					LinearLayout layout = headerLayout;
					// On a drag's first event the offset is recorded only if the header's translation is above
					// -height; the header then follows the finger from that point.
					if (firstScroll) {
						float currentHeaderTranslationY = layout.getTranslationY();
						if (-height < currentHeaderTranslationY) {
							scrollOffset = scrollY;
						}
					}

					// Translation is minus the distance scrolled since scrollOffset, clamped to
					// between -height and 0. With height 168 and scrollOffset 100, scrollY 150
					// puts the header at -50, and scrollY 400 stops it at -168. Any running show
					// or hide animation is cancelled first, so the finger overrides it.
					int headerTranslationY = scrollY - scrollOffset;
					headerTranslationY =-headerTranslationY;
					float newTranslationY = Math.max(-height, headerTranslationY);
					newTranslationY = Math.min(0, newTranslationY);
					AnimatorHelper.of(layout).cancel();
					// With TranslationHelper.useCompat, the value goes through that helper, which
					// is restarted only when its stored translation differs. Otherwise the view's
					// translation is set directly.
					if (TranslationHelper.useCompat) {
						TranslationHelper h = TranslationHelper.of(layout);
						if (h.translationY != newTranslationY) {
							h.cancel();
							h.translationY = newTranslationY;
							h.start();
						}
					}
					else {
						layout.setTranslationY(newTranslationY);
					}
				}
			}
		};

		view.setScrollViewCallbacks(scrollCallbacks);
		// Both the host and this displayer end up holding the same helper instance.
		if (((BaseListActivity)host).actionBarHelper == null) {
			((BaseListActivity)host).actionBarHelper = ((BaseListActivity)host).getActionBarHelper();
		}
		this.actionBarHelper = ((BaseListActivity)host).actionBarHelper;
		createSearchView();
		if (searchBar != null) {
			int actionBarHeight = getActionBarHeight();
			// The search bar fills the header's width at one action bar height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBarHeight, Gravity.START);
			headerLayout.addView(searchBar.container, params);
			searchBar.searchEditText.setHint(getSearchHint());
			// after adding new, set text watcher
			searchBar.setTextWatcherEnabled(true);
			searchBar.searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
			searchBar.searchEditText.setOnClickListener(new SearchClickListener(this));
		}

		headerSpacer = new View(activity);
		DisplayMetrics metric = activity.getResources().getDisplayMetrics();
		// Spacer height is two action bar heights minus 2dp. At density 3 with a 56dp bar, that is
		// 336 - 6 = 330px. It is added as a non-selectable header, so ListView positions run one
		// ahead of adapter positions.
		AbsListView.LayoutParams spaceParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getActionBarHeight() * 2
						- (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metric));
		headerSpacer.setLayoutParams(spaceParams);
		listView.addHeaderView(headerSpacer, null, false);
		adapter = createAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Pixel size of the theme's actionBarSize attribute, or 56dp converted to pixels when the
	 * attribute does not resolve.
	 */
	public final int getActionBarHeight() {
		TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
			return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
		}
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
	}

	public static void showHeader(ListDisplayer display) {
		// No animation when the header's translation already reads 0, the value the animation targets.
		if (display.headerLayout.getTranslationY() == 0) {
			return;
		}
		AnimatorHelper.of(display.headerLayout).cancel();
		AnimatorHelper.of(display.headerLayout)
				.translationY(0)
				.prepare()
				.start();
	}

	public static void hideHeader(ListDisplayer display) {
		float current = display.headerLayout.getTranslationY();
		// The hide target is minus the toolbar height. Both show and hide return early when the
		// header is already at their target, and cancel any running animation before starting a
		// new one.
		float target = -((BaseListActivity)display.host).toolbar.getHeight();
		if (current == target) {
			return;
		}
		LinearLayout layout = display.headerLayout;
		AnimatorHelper.of(layout).cancel();
		AnimatorHelper.of(layout)
				.translationY(target)
				.prepare()
				.start();
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item) {
		// Home goes back. Every item, home or not, is reported as handled.
		if (item.getItemId() == android.R.id.home) {
			((BaseListActivity)host).onBackPressed();
		}
		return true;
	}

	// opens the word in the dictionary search screen
	public final void openInDictionary(String word) {
		Intent intent = new Intent(context, MainActivity.class);
		// The word and the dictionary name travel as the "w" and "d" extras. The name is the same
		// string BaseListActivity passes to Dictionary.switchTo.
		intent.putExtra("w", word);
		intent.putExtra("d", "Từ điển Anh - Việt");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	@Override
	public final boolean hasMenu() {
		return false;
	}

	@Override
	public final boolean populateMenu(Menu menu) {
		return false;
	}

	@Override
	public final ActionBarHelper getActionBarHelper() {
		return actionBarHelper;
	}

	@Override
	public final void createSearchView() {
		this.searchBar = new SearchBar(activity, this, R.layout.list_search_view);
	}

	@Override
	public final void onSearchReady() {
	}

	public static interface ListHost {
	}

	public abstract BaseListAdapter<E> createAdapter();

	@Override
	public final void onSearchTextChanged(Editable editable) {
		Log.i("BASE LIST DISPLAYER", "on text changed");
		if (editable != null && editable.length() > 0) {
			setFilterText(null);
		}
		if (adapter != null) {
			// A new filter is built on each change and reports back to this displayer, leading to
			// onFilterComplete. Empty text makes performFiltering return null, which restores the
			// full list.
			adapter.createFilter().filter(editable, this);
		}
	}

	public abstract void onItemSelected(E item);

	@Override
	public final void onSearchCleared() {
		Log.i("BASE LIST DISPLAYER", "on text cleared");
		clearFilterText(null);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The item comes from the ListView's adapter because click positions count the spacer
			// header, so the displayer's own adapter would be off by one. Any failure is printed
			// and reported.
			E item = (E) listView.getAdapter().getItem(position);
			onItemSelected(item);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Global.reportCrash();
		}
	}

	@Override
	public final boolean onEnterKey(SearchBar searchBar) {
		Log.i("BASE LIST DISPLAYER", "Enter Key Pressed");
		// Enter selects the first filtered row. With no matches nothing is selected and false is
		// returned.
		if (adapter.getCount() == 0) {
			return false;
		}
		E item = adapter.getItem(0);
		onItemSelected(item);
		return true;
	}

	@Override
	public final View createView() {
		return view;
	}

	public final void restoreHeaderDelayed() {
		// Nothing is scheduled when the header's translation already reads 0.
		if (headerLayout.getTranslationY() == 0) {
			return;
		}
		// restore header
		Runnable r = new Runnable() {
			@Override
			public void run() {
				showHeader(ListDisplayer.this);
			}
		};
		((BaseListActivity)host).toolbar.postDelayed(r, 100);
	}

	@Override
	public final void onFilterComplete(int numItems) {
		restoreHeaderDelayed();
		refreshSearch();
	}
}
