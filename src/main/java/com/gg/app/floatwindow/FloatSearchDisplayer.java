/*
 * Shows dictionary word suggestions under a floating window's search bar. Text changes filter a
 * WordAdapter over Global.currentDictionary. Tapping a row or submitting sends that word to the
 * host, which must be a FloatingWindow because of the casts. markShown and markHidden swap the
 * edit box with the search and speak buttons and attach or detach the text watcher, so typing
 * filters only while the box is shown. Filter passes that report here end in onFilterComplete,
 * which scrolls back to the first result.
 */
package com.gg.app.floatwindow;

import app.dictionary.WordAdapter;
import app.navigation.ActionPanel;

import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.gg.app.qd.ev.Global;

import ui.util.KeyboardFocusHandler;

public class FloatSearchDisplayer extends ActionPanel implements Filter.FilterListener, AdapterView.OnItemClickListener, FloatSearchBar.SearchCallback {
	public WordAdapter adapter;
	public FloatSearchBar searchBar;
	public ListView      listView;
	public Context      context;
	public FloatWindowHost    host;

	public FloatSearchDisplayer() {
	}

	public FloatSearchDisplayer(ViewGroup rootView, ListView resultList, FloatWindowHost host) {
		this.searchBar = new FloatSearchBar(this, rootView);
		this.listView = resultList;
		this.host = host;
		this.context = rootView.getContext();
		Global.currentDictionary.getWordDatabase();
		adapter = new WordAdapter(context, Global.currentDictionary, 0);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		view = listView;
	}

	@Override
	public boolean hasMenu() {
		return false;
	}

	@Override
	public boolean populateMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void markShown() {
		shown = true;
		searchBar.editText.setText(null);
		// onSearchCleared is called directly because, when the box was hidden, the watcher is not
		// attached yet and would not report the cleared text.
		onSearchCleared();
		FloatSearchBar bar = searchBar;
		View editView = bar.editText;
		// show the edit box in place of the action buttons
		if (editView.getVisibility() != View.VISIBLE) {
			Log.i("FLOAT SEARCH VIEW", "on show");
			editView.setVisibility(View.VISIBLE);
			bar.searchButton.setVisibility(View.GONE);
			bar.speakButton.setVisibility(View.GONE);
			bar.speakProgress.setVisibility(View.GONE);
			bar.editText.addTextChangedListener(bar);
			bar.showKeyboard();
		}
	}

	@Override
	public void markHidden() {
		shown = false;
		FloatSearchBar bar = searchBar;
		View editView = bar.editText;
		// hide the edit box and bring back the action buttons
		if (editView.getVisibility() == View.VISIBLE) {
			Log.i("FLOAT SEARCH VIEW", "on hide");
			editView.setVisibility(View.GONE);
			bar.searchButton.setVisibility(View.VISIBLE);
			bar.speakButton.setVisibility(View.VISIBLE);
			// Detaching the watcher stops text changes from filtering while the box is hidden.
			bar.editText.removeTextChangedListener(bar);
		}
		Log.i("FLOAT SEARCH VIEW", "clear focus");
		EditText editText = searchBar.editText;
		InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the box's window token. A KeyboardFocusHandler is installed
		// only if the box has no focus listener, and then focus is cleared.
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		if (editText.getOnFocusChangeListener() == null) {
			editText.setOnFocusChangeListener(new KeyboardFocusHandler(inputManager, editText));
		}
		editText.clearFocus();
	}

	public void scrollListToTop() {
		if (listView == null || listView.getCount() == 0 || listView.getChildCount() == 0) {
			return;
		}
		View firstVisibleItem = listView.getChildAt(0);
		if (firstVisibleItem == null) {
			return;
		}
		// The list jumps to the top only when it is actually scrolled: the first visible row is
		// past 0, or row 0 sits partly above the top edge. An empty list or one with no laid-out
		// children is left alone.
		if (listView.getFirstVisiblePosition() > 0 || firstVisibleItem.getTop() < 0) {
			listView.setSelection(0);
		}
	}

	@Override
	public void onFilterComplete(int count) {
		scrollListToTop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String word = this.adapter.getItem(position).toString();
		((FloatingWindow) host).searchFor(word);
	}

	public static interface FloatWindowHost {
		void searchFor(String word);

		void clearSearchStack();
	}

	/** Filters again with the current text, e.g. when the window opens with results showing. */
	public final Refresher refresher = new Refresher();

	public final class Refresher {
		public void refresh() {
			// Re-runs the filter on the box's current text and reports to this displayer, so the
			// list also scrolls back to the top.
			adapter.filter.filter(searchBar.editText.getText(), FloatSearchDisplayer.this);
		}
	}

	@Override
	public View createView() {
		return listView;
	}

	@Override
	public boolean onSearchSubmit() {
		// Submitting picks the first suggestion. With no suggestions it returns false, so the
		// editor action counts as unhandled.
		if (adapter.getCount() <= 0) {
			return false;
		}
		String word = this.adapter.getItem(0).toString();
		((FloatingWindow) host).searchFor(word);
		return true;
	}

	@Override
	public void onSearchTextChanged(Editable editable) {
		// Empty text is left to onSearchCleared. That method filters on "" without a listener and
		// scrolls at once, acting on the rows shown before the filter finishes.
		if (editable != null && editable.length() > 0) {
			this.adapter.filter.filter(editable, this);
		}
	}

	@Override
	public void onSearchCleared() {
		this.adapter.filter.filter("");
		scrollListToTop();
	}
}
