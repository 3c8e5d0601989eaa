package displayer;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import actionbar.ActionBarHelper;
import app.dictionary.WordAdapter;
import app.navigation.ActionPanel;
import app.search.SearchBar;
import com.gg.app.qd.ev.R;
import ui.util.KeyboardUtils;

/**
 * A panel with a list and a search bar. The search page, the favorites screen and the word lists
 * name the same events differently; each event goes through one chain of hooks here, so a
 * subclass overrides whichever name it uses.
 */
public abstract class BaseSearchDisplayer extends ActionPanel implements View.OnTouchListener,
		AdapterView.OnItemClickListener, Filter.FilterListener, SearchBar.SearchBarListener {

	public final Context context;
	public final Activity activity;
	public ListView listView;
	public View animateView;
	public SearchBar searchBar;
	public ActionBarHelper actionBarHelper;
	/** callbacks are dropped once the panel is destroyed */
	public boolean active = true;
	public boolean ready;
	public boolean searchEnabled;
	public boolean searchShown;

	public BaseSearchDisplayer(Activity activity) {
		this.activity = activity;
		this.context = activity;
	}

	// ---- search bar events (SearchBar.SearchBarListener) ----

	@Override
	public void onQueryChanged(Editable s) {
		if (searchBar != null) {
			if (s == null || s.length() == 0) searchBar.hideClearButton();
			else searchBar.showClearButton();
		}
		onTextChanged(s);
	}

	@Override
	public boolean onSearchSubmitted(SearchBar searchBar) {
		return onEnterPressed(searchBar);
	}

	@Override
	public void onClearClicked() {
		onClear();
	}

	public void onTextChanged(Editable text) {
		onSearchTextChanged(text);
	}

	public void onSearchTextChanged(Editable text) {
	}

	public boolean onEnterPressed(SearchBar searchBar) {
		return onEnterKeyPressed(searchBar);
	}

	public boolean onEnterKeyPressed(SearchBar searchBar) {
		return onEnterKey(searchBar);
	}

	public boolean onEnterKey(SearchBar searchBar) {
		return false;
	}

	public void onClear() {
		onSearchCleared();
	}

	public void onSearchCleared() {
	}

	public String getHint() {
		return getSearchHint();
	}

	public String getSearchHint() {
		return null;
	}

	@Override
	public void onFilterComplete(int count) {
	}

	// ---- panel and menu events ----

	@Override
	public View createView() {
		return view;
	}

	public View getAnimateView() {
		return view;
	}

	@Override
	public void markShown() {
		super.markShown();
		onShow();
	}

	@Override
	public void markHidden() {
		super.markHidden();
		onHidden();
	}

	public void onShow() {
	}

	public void onHidden() {
	}

	/** The host's resume of the current panel. */
	@Override
	public void onDestroyPanel() {
		resume();
	}

	public void resume() {
		onResume();
	}

	public void onResume() {
		refreshList();
	}

	/** The data behind the panel changed (dictionary switched, screen back in front). */
	public void refresh() {
		onStart();
		resume();
	}

	public void onStart() {
	}

	public void reloadDictionary() {
		onStart();
	}

	public void refreshList() {
	}

	public void onDataChanged() {
	}

	public void reload(CharSequence text) {
		refreshList();
	}

	@Override
	public boolean hasMenu() {
		return handlesBack();
	}

	public boolean handlesBack() {
		return handleBackPressed();
	}

	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public boolean populateMenu(Menu menu) {
		return createOptionsMenu(menu);
	}

	public boolean createOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return optionsItemSelected(item);
	}

	public boolean optionsItemSelected(MenuItem item) {
		return false;
	}

	public boolean handleMenuItem(MenuItem item) {
		return onMenuItemSelected(item);
	}

	public ActionBarHelper getActionBarHelper() {
		return resolveActionBar();
	}

	public ActionBarHelper resolveActionBar() {
		return actionBarHelper;
	}

	public void destroy() {
		active = false;
	}

	public void release() {
		destroy();
	}

	public void onDestroy() {
		destroy();
	}

	// ---- touching the list hides the keyboard ----

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) hideKeyboard();
		return false;
	}

	public void hideKeyboard() {
		KeyboardUtils.hideKeyboard(activity);
	}

	// ---- the search bar, shown as the action bar's custom view ----

	public void createSearchView() {
		searchBar = new SearchBar(activity, this, R.layout.list_search_view);
	}

	public void onSearchReady() {
	}

	public void initViews() {
		attachSearch();
	}

	public void attachSearch() {
		if (searchBar == null) {
			createSearchView();
			searchBar.searchEditText.setHint(getHint());
			searchBar.setTextWatcherEnabled(true);
		}
		ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
		if (bar != null)
			bar.setCustomView(searchBar.container, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
		showSearch();
		onSearchReady();
	}

	public boolean isSearchShown() {
		return searchShown;
	}

	public void showSearch() {
		ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
		if (bar != null) bar.setDisplayShowCustomEnabled(true);
		searchShown = true;
	}

	public void hideSearch() {
		ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
		if (bar != null) bar.setDisplayShowCustomEnabled(false);
		searchShown = false;
	}

	public void focusSearch() {
		if (searchBar != null) searchBar.searchEditText.requestFocus();
	}

	public void applySearchText(CharSequence text) {
		if (searchBar != null) searchBar.searchEditText.setText(text);
	}

	public void setSearchText(CharSequence text) {
		applySearchText(text);
	}

	public void clearSearch() {
		if (searchBar != null) searchBar.hideClearButton();
	}

	// ---- the list ----

	public boolean isVisible() {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public void showPanel() {
		if (view != null) view.setVisibility(View.VISIBLE);
		if (searchBar != null) showSearch();
	}

	public void hideSuggestions() {
		if (searchBar != null) hideSearch();
	}

	/** Runs the list adapter's filter on the text; null shows the unfiltered list. */
	public void applyFilter(CharSequence text) {
		Adapter a = listView == null ? null : listView.getAdapter();
		Filter f = a instanceof WordAdapter ? ((WordAdapter) a).filter
				: a instanceof Filterable ? ((Filterable) a).getFilter() : null;
		if (f != null) f.filter(text == null ? "" : text, this);
	}

	public void refreshSuggestions() {
		applyFilter(searchBar == null ? null : searchBar.searchEditText.getText());
	}

	public void clearResults() {
		applyFilter(null);
	}

	public void clearSelection(Object unused) {
		if (listView != null) listView.clearChoices();
	}

	public void setFilterText(CharSequence unused) {
		clearSelection(null);
	}

	public void clearFilterText(CharSequence unused) {
		clearSelection(null);
	}

	public void refreshSearch() {
		if (listView != null) listView.setSelection(0);
	}

	public void hideMenuItem(MenuItem item) {
		if (item != null) item.setVisible(false);
	}

	public void showMenuItem(MenuItem item) {
		if (item != null) item.setVisible(true);
	}
}
