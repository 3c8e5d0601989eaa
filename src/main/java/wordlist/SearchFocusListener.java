/*
 * Sends focus gained on the search field to ListDisplayer.showHeader; losing focus is ignored.
 */
package wordlist;

import android.view.View;

import com.app.list.ListDisplayer;

/**
 * Brings the slid-away header back when the search field gets the focus.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {

	public final ListDisplayer display;

	public SearchFocusListener(ListDisplayer display) {
		this.display = display;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus arrives only once, so a tap on a field that already has focus is left to the click
		// listener.
		if (hasFocus)
			ListDisplayer.showHeader(display);
	}
}
