/*
 * Keeps a horizontal row of word views in step with the word adapter's filtered results. The
 * FloatSearchBar feeds typed text into the inherited adapter. Every data change then empties the
 * row and builds it again, and each row sends its word to the host's searchFor.
 */
package mini;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.dictionary.WordAdapter;

import com.gg.app.floatwindow.FloatSearchBar;
import com.gg.app.floatwindow.FloatSearchDisplayer;
import com.gg.app.qd.ev.Global;

/**
 * Mini mode search: the same filtering as the list, with the words in a one-line horizontal strip
 * (the box's LinearLayout) that fits the minimized bar. A tap on a word looks it up.
 */
public class MiniPresenter extends FloatSearchDisplayer {
	public interface LayoutHost extends FloatSearchDisplayer.FloatWindowHost {
	}

	public final LinearLayout strip;

	public MiniPresenter(ViewGroup actionBar, HorizontalScrollView box, LayoutHost host) {
		this.searchBar = new FloatSearchBar(this, actionBar);
		this.host = host;
		this.context = actionBar.getContext();
		adapter = new WordAdapter(context, Global.currentDictionary, 0);
		// The box's first child must be a LinearLayout, or this cast throws.
		strip = (LinearLayout) box.getChildAt(0);
		// Filter results reach the adapter's observers, so every new result set rebuilds the row.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				fillStrip();
			}
		});
		// view must be set before the first fillStrip call below, because fillStrip scrolls it.
		view = box;
		fillStrip();
	}

	public final void fillStrip() {
		strip.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final String word = adapter.getItem(i).toString();
			// Rows are never reused: each rebuild inflates a new view per item, so the whole row
			// is replaced. The word is captured when the row is built, so a tap searches for the
			// word the row shows.
			View row = adapter.getView(i, null, strip);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					host.searchFor(word);
				}
			});
			strip.addView(row);
		}
		// Each rebuild scrolls back to the start, so the first match is always in sight after
		// typing.
		view.scrollTo(0, 0);
	}
}
