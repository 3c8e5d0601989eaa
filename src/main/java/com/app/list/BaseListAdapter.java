/*
 * Adapts a list for a ListView and lets a Filter narrow it. data holds the rows shown, and
 * originalData is the list given at construction. A subclass ListFilter chooses matches, and
 * publishResults swaps them into data. Rows reuse inflated views and keep a subclass-made holder
 * in each view's tag.
 */
package com.app.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {
	public List<E> data;
	public final List<E> originalData;
	public final int rowLayoutId;
	public final LayoutInflater inflater;
	public ListFilter filter;

	public abstract ListFilter createFilter();

	public BaseListAdapter(Activity activity, ArrayList<E> items, int rowLayoutId) {
		this.data = items;
		this.originalData = items;
		this.rowLayoutId = rowLayoutId;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final E getItem(int position) {
		return data.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public abstract Object createHolder(View view);
	public abstract void bindView(Object holder, Object item);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Object holder;
		if (convertView == null) {
			convertView = inflater.inflate(rowLayoutId, parent, false);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = convertView.getTag();
		}

		E item = getItem(position);
		bindView(holder, item);
		return convertView;
	}

	public abstract class ListFilter extends Filter {
		public abstract List<E> matchItems(CharSequence constraint);

		@Override
		public final FilterResults performFiltering(CharSequence constraint) {
			// A null or empty constraint returns null, which publishResults reads as "show
			// originalData". For example, clearing the search text brings back the full list.
			// Filter runs this method on a worker thread and publishResults on the UI thread.
			if (constraint == null || constraint.length() == 0) {
				return null;
			}

			FilterResults results = new FilterResults();
			List<E> matchedItems = matchItems(constraint);
			results.values = matchedItems;
			results.count = (matchedItems != null)? matchedItems.size() : 0;
			return results;
		}

		@Override
		public final void publishResults(CharSequence constraint, FilterResults results) {
			data = (results == null)? originalData : (List<E>)results.values;
			notifyDataSetChanged();
		}
	}
}
