/*
 * Base for panels that pair a SearchBar with a ListView. Every ActionPanel hook and SearchBar
 * callback forwards through one or more overridable methods that do nothing or return false here,
 * so a subclass overrides the name at the end of a chain, such as onSearchTextChanged or
 * onEnterKeyPressed. attachSearch creates the bar when needed and installs it as the support
 * action bar's custom view. The shown, active and view state lives in fields these chains read.
 */
package displayer;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import actionbar.ActionBarHelper;
import app.navigation.ActionPanel;
import app.search.SearchBar;
import ui.util.KeyboardUtils;

import com.gg.app.qd.ev.R;

/**
 * A panel with a search bar (shown as the action bar's custom view unless a subclass places it)
 * and a result list. The panel hooks of ActionPanel and the search bar events are passed on under
 * the names the search, list and favorite panels use.
 */
public abstract class BaseSearchDisplayer extends ActionPanel implements View.OnTouchListener,
        AdapterView.OnItemClickListener, Filter.FilterListener, SearchBar.SearchBarListener {
    public final Context context;
    public final Activity activity;
    public ListView listView;
    public View animateView;
    public SearchBar searchBar;
    public ActionBarHelper actionBarHelper;
    /**
     * Cleared by destroy, which release and onDestroy also reach; nothing here sets it back.
     */
    public boolean active = true;
    public boolean ready;
    public boolean searchEnabled = true;

    public BaseSearchDisplayer(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    // panel hooks
    @Override
    public void markShown() { onShow(); }
    /**
     * markShown and markHidden only set the inherited shown flag unless onShow or onHidden are
     * overridden.
     */
    public void onShow() { shown = true; }
    @Override
    public void markHidden() { onHidden(); }
    public void onHidden() { shown = false; }
    /**
     * hasMenu ends in handleBackPressed, so a panel reports a menu exactly when that method
     * returns true.
     */
    @Override
    public boolean hasMenu() { return handlesBack(); }
    public boolean handlesBack() { return handleBackPressed(); }
    public boolean handleBackPressed() { return false; }
    @Override
    public boolean populateMenu(Menu menu) { return createOptionsMenu(menu); }
    public boolean createOptionsMenu(Menu menu) { return false; }
    @Override
    public boolean onMenuItemSelected(MenuItem item) { return optionsItemSelected(item); }
    public boolean optionsItemSelected(MenuItem item) { return false; }
    /**
     * Goes through onMenuItemSelected, so an override of optionsItemSelected handles it.
     */
    public final boolean handleMenuItem(MenuItem item) { return onMenuItemSelected(item); }
    @Override
    public void onResumePanel() { onResume(); }
    public void onResume() { resume(); }
    public void resume() { }
    /** The dictionary changed: the panel starts again on the new one. */
    @Override
    public void onExit() { onStart(); }
    /**
     * onExit and reloadDictionary both land here, so one override restarts the panel in both
     * cases.
     */
    public void onStart() { }
    public final void reloadDictionary() { onStart(); }
    /**
     * Returns the inherited view field, which a subclass must assign before the panel asks for it.
     */
    @Override
    public View createView() { return view; }
    public void refresh() { refreshList(); }
    public void refreshList() { }
    public void onDataChanged() { }
    /**
     * The text plays no part; only refreshList runs.
     */
    public void reload(CharSequence text) { refreshList(); }
    public View getAnimateView() { return animateView; }
    /**
     * Only clears active; nothing is detached or released here.
     */
    public void destroy() { active = false; }
    public final void release() { destroy(); }
    public final void onDestroy() { destroy(); }

    // search bar events
    @Override
    public void onQueryChanged(Editable s) {
        // The clear button follows the text: it is shown for at least one char and hidden for null
        // or empty text, before the change is forwarded.
        if (s != null && s.length() > 0) searchBar.showClearButton();
        else searchBar.hideClearButton();
        onTextChanged(s);
    }
    public void onTextChanged(Editable s) { onSearchTextChanged(s); }
    public void onSearchTextChanged(Editable s) { }
    @Override
    public void onClearClicked() { onClear(); }
    public void onClear() { onSearchCleared(); }
    public void onSearchCleared() { }
    /**
     * Four layers lead to onEnterKeyPressed; false, the default, means the submit was not handled.
     */
    @Override
    public boolean onSearchSubmitted(SearchBar bar) { return onEnterPressed(bar); }
    public boolean onEnterPressed(SearchBar bar) { return onEnterKey(bar); }
    public boolean onEnterKey(SearchBar bar) { return onEnterKeyPressed(bar); }
    public boolean onEnterKeyPressed(SearchBar bar) { return false; }
    @Override
    public void onFilterComplete(int count) { }
    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls and takes clicks
     * after the keyboard is hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    // search bar
    public String getHint() { return null; }
    public String getSearchHint() { return getHint(); }
    public ActionBarHelper getActionBarHelper() { return actionBarHelper; }
    public ActionBarHelper resolveActionBar() { return getActionBarHelper(); }
    public void initViews() { createSearchView(); }
    public void createSearchView() {
        // Each call builds a new SearchBar and replaces the old one; a null hint from getHint
        // leaves the box without a hint.
        searchBar = new SearchBar(activity, this, R.layout.search_bar_view);
        searchBar.searchEditText.setHint(getSearchHint());
        searchBar.setTextWatcherEnabled(true);
    }
    public void onSearchReady() { }
    /**
     * Throws ClassCastException unless the activity is an AppCompatActivity, and may return null
     * when it has no action bar.
     */
    public final ActionBar supportActionBar() {
        return ((AppCompatActivity) activity).getSupportActionBar();
    }
    public void attachSearch() {
        // Creates the bar on first use; with no action bar, nothing is installed but onSearchReady
        // still runs.
        if (searchBar == null) createSearchView();
        ActionBar bar = supportActionBar();
        if (bar != null) {
            // The bar fills the action bar's width and wraps its height.
            bar.setCustomView(searchBar.container, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));
            bar.setDisplayShowCustomEnabled(true);
        }
        onSearchReady();
    }
    public boolean isSearchShown() {
        ActionBar bar = supportActionBar();
        // True only when this panel's container is the custom view and custom display is on;
        // another panel's bar installed there gives false.
        return searchBar != null && bar != null && bar.getCustomView() == searchBar.container
                && (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
    }
    /**
     * Only turns custom display back on, so whatever custom view is installed, possibly another
     * panel's, becomes visible.
     */
    public void showSearch() {
        ActionBar bar = supportActionBar();
        if (bar != null) bar.setDisplayShowCustomEnabled(true);
    }
    public void hideSearch() {
        ActionBar bar = supportActionBar();
        if (bar != null) bar.setDisplayShowCustomEnabled(false);
    }
    public void focusSearch() {
        if (searchBar != null) searchBar.searchEditText.requestFocus();
    }
    public boolean isVisible() {
        // Needs a non-null, VISIBLE view and this panel's bar showing.
        return view != null && view.getVisibility() == View.VISIBLE && isSearchShown();
    }
    public void showPanel() {
        if (view != null) view.setVisibility(View.VISIBLE);
        attachSearch();
    }
    public void hideSuggestions() {
        hideKeyboard();
        // The custom view is hidden only when it is this panel's.
        if (isSearchShown()) hideSearch();
    }
    public void hideKeyboard() { KeyboardUtils.hideKeyboard(activity); }
    public void hideMenuItem(MenuItem item) { if (item != null) item.setVisible(false); }
    public void showMenuItem(MenuItem item) { if (item != null) item.setVisible(true); }

    // query text and list
    /** Sets the query; the search bar reports it as typed text. */
    public void setSearchText(CharSequence text) {
        if (searchBar == null) return;
        searchBar.searchEditText.setText(text);
        // Puts the caret after the text; setText(null) leaves an empty box, so length 0 is a valid
        // position.
        searchBar.searchEditText.setSelection(searchBar.searchEditText.length());
    }
    public void applySearchText(CharSequence text) { setSearchText(text); }
    /** Empties the query (when it is not empty yet) and hides the clear button. */
    public void clearSearch() {
        if (searchBar == null) return;
        if (searchBar.searchEditText.length() > 0) setSearchText(null);
        // The clear button is hidden even when the box was already empty.
        searchBar.hideClearButton();
    }
    public void clearFilterText(CharSequence text) { clearSearch(); }
    /** Lists what the given text selects, without changing the search box. */
    public void applyFilter(CharSequence text) {
        // Wraps the text in a new Editable and calls onTextChanged directly, so the clear button
        // is left as it is; null or empty text goes to onClear instead.
        if (text != null && text.length() > 0) onTextChanged(Editable.Factory.getInstance().newEditable(text));
        else onClear();
    }
    public void clearResults() { applyFilter(null); }
    public void refreshSuggestions() {
        // Re-runs the current box text, or takes the clear path when no bar exists yet.
        applyFilter(searchBar == null ? null : searchBar.searchEditText.getText());
    }
    /**
     * Redraws the rows without changing the adapter's data.
     */
    public void refreshSearch() { if (listView != null) listView.invalidateViews(); }
    /**
     * Only the list's checked items are cleared; the text changes nothing.
     */
    public void setFilterText(CharSequence text) { clearSelection(text); }
    public void clearSelection(Object unused) { if (listView != null) listView.clearChoices(); }
}
