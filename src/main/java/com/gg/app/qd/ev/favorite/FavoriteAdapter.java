/*
 * Feeds the favorites list from items, which starts as the manager's cache: each row shows a
 * WordEntry's word with a blue or pink icon chosen by its direction. FavoriteFilter searches that
 * cache off the UI thread. publishResults then swaps items to the matches, or back to the cache,
 * and asks the list to redraw. Positions, ids and row views all follow whatever items currently
 * holds.
 */
package com.gg.app.qd.ev.favorite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import data.WordEntry;
import data.WordList;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.google.android.gms.internal.ads.TextUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class FavoriteAdapter extends BaseAdapter {

	public WordList items;
	public final LayoutInflater inflater;

	public FavoriteFilter filter;

	public ViewHolder holder;
	public final FavoriteManager manager;

	public final class ViewHolder {
		public ImageView icon;
		public TextView text;
	}

	public FavoriteAdapter(Activity activity, FavoriteManager manager) {
		this.items = manager.cache;
		this.manager = manager;

		this.inflater = activity.getLayoutInflater();

		blueColor = activity.getResources().getColor(R.color.blue_favorite_item);
		pinkColor = activity.getResources().getColor(R.color.pink_favorite_item);
	}

	public final int blueColor;
	public final int pinkColor;

	@Override
	public final long getItemId(int position) {
		// Ids count down from the end, so with 5 items position 0 gets id 4 and the last position
		// gets id 0.
		return (long) (items.size() - position - 1);/* 最近是ID大的 */
	}

	@Override
	public final WordEntry getItem(int position) {
		return items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fav_row, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.fv_icon);
			holder.text = (TextView) convertView.findViewById(R.id.fv_text);
			convertView.setTag(holder);
		} else holder = (ViewHolder) convertView.getTag();

		holder.text.setText(getItem(position).word);

		// Only direction 'e' gets the blue icon; every other direction, 'v' included, falls to the
		// pink one.
		if (getItem(position).direction == 'e') {

			holder.icon.setImageResource(R.drawable.ic_fav_ev);
			holder.icon.setColorFilter(blueColor);
		} else {
			holder.icon.setImageResource(R.drawable.ic_fav_ve);
			holder.icon.setColorFilter(pinkColor);
		}

		return convertView;
	}

	public final class FavoriteFilter extends Filter implements Comparator<WordEntry> {

		@Override
		public final FilterResults performFiltering(CharSequence constraints) {

			// A null result tells publishResults to show the whole cache again; a query of only
			// spaces also ends up empty below and returns null the same way.
			if ((constraints == null) || (constraints.length() == 0)) return null;

			// Skip leading spaces, collapse repeated spaces and lower-case the rest
			final int length = constraints.length();
			int start = 0;
			while ((start < length) && (constraints.charAt(start) == ' ')) start++;
			final char[] chars = new char[length - start];
			int count = 0;
			for (int i = start; i < length; i++) {
				// A space is dropped only when another space follows it, so "  ab  c" becomes "ab
				// c", while a single trailing space is kept.
				if ((i >= length - 1) || (constraints.charAt(i) != ' ') || (constraints.charAt(i + 1) != ' ')) {
					chars[count] = Character.toLowerCase(constraints.charAt(i));
					count++;
				}
			}
			final String formatted = new String(chars, 0, count);

			if (formatted.length() == 0) return null;

			// The query loses its diacritics only when it holds Vietnamese letters, while 'v' entries below
			// always do.
			final boolean vietnamese = TextUtilities.hasVietnamese(formatted, 0, formatted.length());

			String normalized = (vietnamese) ? TextUtilities.removeDiacritics(formatted) : formatted;

			FilterResults results = new FilterResults();

			final ArrayList<WordEntry> heuristicResults = new ArrayList<WordEntry>();
			final ArrayList<WordEntry> lessRelevantResults = new ArrayList<WordEntry>();

			final String constraint = normalized;
			// The leading space makes the second test find the query at the start of a later word,
			// such as "ice" in "black ice", but not in the middle of a word.
			final String searching = " " + constraint;

			// The scan holds the cache's lock and reads the manager's full cache rather than the
			// items currently shown, so each query searches all favorites.
			synchronized (manager.cache) {
				final int n = manager.cache.size();

				for (int i = 0; i < n; i++) {
					final WordEntry entry = manager.cache.get(i);
					String word = entry.word.toLowerCase(Global.usLocale);

					if ((entry.direction) == 'v') word = TextUtilities.removeDiacritics(word);

					if (word.startsWith(constraint)) {
						heuristicResults.add(entry);
					} else

					if (word.contains(searching)) lessRelevantResults.add(entry);

				}

			}

			Collections.sort(heuristicResults, this);
			Collections.sort(lessRelevantResults, this);

			// Word-boundary matches come first and prefix matches are appended after them, each
			// group ordered longest first.
			lessRelevantResults.addAll(heuristicResults);

			final WordList resultSnapshot = new WordList(lessRelevantResults);

			results.values = resultSnapshot;
			results.count = resultSnapshot.size();

			return results;
		}

		@Override
		public final void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread; a null result means there is no query, so the cache itself is
			// shown.
			items = (results == null) ? manager.cache : (WordList) results.values;
			notifyDataSetChanged();
		}

		/**
		 * Orders by descending word length: "apple" against "ape" gives -1, so apple comes first;
		 * equal lengths give 0 and keep their order, since Collections.sort is stable.
		 */
		@Override
		public final int compare(WordEntry object1, WordEntry object2) {
			if (object1.word.length() == object2.word.length()) return 0;
			else return (object1.word.length() > object2.word.length()) ? -1 : 1;
		}
	}

}
