/*
 * Wraps an inflated search field and clear button and relays their events to a SearchBarListener.
 * Text edits reach onQueryChanged, with onClearClicked added when the text is empty. The
 * keyboard's search or Enter action reaches onSearchSubmitted. The clear button empties the field,
 * refocuses it and shows the keyboard. showClearButton and hideClearButton toggle the button, set
 * the field's right padding to match, and return whether the visibility changed.
 */
package app.search;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gg.app.qd.ev.R;

import ui.util.KeyboardUtils;

public final class SearchBar implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    public final Activity activity;
    public final SearchBarListener listener;
    public ViewGroup container;
    public EditText searchEditText;
    public ImageView clearButton;
    public int paddingRightWithClear;
    public int paddingLeft;
    public int paddingDefault;

    public SearchBar(Activity activity, SearchBarListener listener, int searchBarLayoutResource) {
        this.activity = activity;
        this.listener = listener;

        // Inflated without a parent, so the root's layout params are not applied and the caller
        // must attach container itself.
        container = (ViewGroup) activity.getLayoutInflater().inflate(searchBarLayoutResource, null, false);
        searchEditText = container.findViewById(R.id.searchBar);
        clearButton = container.findViewById(R.id.clearButton);
        paddingRightWithClear = activity.getResources().getDimensionPixelSize(R.dimen.search_view_padding_right);
        paddingLeft = activity.getResources().getDimensionPixelSize(R.dimen.search_view_padding_left);
        paddingDefault = activity.getResources().getDimensionPixelSize(R.dimen.search_view_padding);

        clearButton.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(this);

        // Sets the default right padding if the layout shows the button; if the button is already
        // hidden, nothing happens.
        hideClearButton();

        Log.i("SEARCH VIEW", "contrustor");
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            // With the watcher enabled, emptying the text also makes afterTextChanged call
            // onQueryChanged and then onClearClicked.
            searchEditText.setText(null);
            Log.i("SEARCH VIEW", "request focus");
            searchEditText.requestFocus();
            searchEditText.performClick();
            KeyboardUtils.showKeyboard(activity);
        }
    }

    /**
     * Text watching stays off until this is called with true.
     */
    public void setTextWatcherEnabled(boolean enabled) {
        if (enabled)
            searchEditText.addTextChangedListener(this);
        else
            searchEditText.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.onQueryChanged(s);
        if (s == null || s.length() == 0)
            listener.onClearClicked();
    }

    public boolean hideClearButton() {
        if (clearButton.getVisibility() == View.VISIBLE) {
            Log.i("SEARCH VIEW", "hide clear button");
            clearButton.setVisibility(View.GONE);
            // Padding is reset only when the right side differs; left, top and bottom always take
            // their dimension values.
            if (searchEditText.getPaddingRight() != paddingDefault)
                searchEditText.setPadding(paddingLeft, paddingDefault, paddingDefault, paddingDefault);
            return true;
        }
        return false;
    }

    public boolean showClearButton() {
        if (clearButton.getVisibility() != View.VISIBLE) {
            Log.i("SEARCH VIEW", "show clear button");
            clearButton.setVisibility(View.VISIBLE);
            if (searchEditText.getPaddingRight() != paddingRightWithClear)
                searchEditText.setPadding(paddingLeft, paddingDefault, paddingRightWithClear, paddingDefault);
            return true;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter arrives as IME_NULL with a key event; only the down event counts, so one press
        // submits once.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The listener's result tells the TextView whether the action was consumed.
            return listener.onSearchSubmitted(this);
        }
        return false;
    }

    public interface SearchBarListener {
        void onQueryChanged(Editable s);

        boolean onSearchSubmitted(SearchBar searchBar);

        void onClearClicked();
    }
}
