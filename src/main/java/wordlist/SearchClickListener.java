/*
 * Sends a tap on the search field to ListDisplayer.showHeader for this display.
 */
package wordlist;

import android.view.View;

import com.app.list.ListDisplayer;

/**
 * Brings the slid-away header back when the search field is tapped.
 */
public final class SearchClickListener implements View.OnClickListener {

	public final ListDisplayer display;

	public SearchClickListener(ListDisplayer display) {
		this.display = display;
	}

	@Override
	public void onClick(View v) {
		ListDisplayer.showHeader(display);
	}
}
