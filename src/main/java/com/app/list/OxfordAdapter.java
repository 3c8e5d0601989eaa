/*
 * Shows Oxford word-list entries as rows with a word and its part of speech, using the
 * list_oxford_3000_row layout. createHolder finds the two text views once, and bindView fills them
 * for each entry. createFilter lazily builds a single OxfordFilter and reuses it. Its matchItems
 * ranks entries whose word starts with the query ahead of entries where the query starts a later
 * word.
 */
package com.app.list;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;

import java.util.ArrayList;
import java.util.List;

public final class OxfordAdapter
	extends BaseListAdapter<model.OxfordWord>
{
	@Override
	public final void bindView(
		Object tag, Object value)
	{
		model.OxfordWord item;
		OxfordViewHolder holder;
		item = (model.OxfordWord)value;
		holder = (OxfordViewHolder)tag;
		holder.word.setText(item.word);
		holder.partOfSpeech.setText(item.partOfSpeech);
	}

	public final class OxfordViewHolder
	{
		public TextView word;
		public TextView partOfSpeech;
	}

	public final class OxfordFilter
		extends ListFilter
	{
		@Override
		public final List<model.OxfordWord> matchItems(
			CharSequence constraint)
		{
			model.OxfordWord item;
			String wordStartQuery;
			String query;
			final ArrayList<model.OxfordWord> middle;
			final ArrayList<model.OxfordWord> start;
			final ArrayList<model.OxfordWord> result;

			start = new ArrayList<model.OxfordWord>();
			middle = new ArrayList<model.OxfordWord>();
			query = constraint.toString().trim();
			query = query.toLowerCase(Global.usLocale);
			// The leading space makes the query match the start of an inner word. For example,
			// "up" gives " up", which is found in "set up" but not in "cup".
			wordStartQuery = " " + query;

			for (int i = 0, k = originalData.size(); i < k; i++)
			{
				item = originalData.get(i);
				// Both the query and the entry word are lower-cased with the US locale, so case
				// does not matter here. An empty query puts every entry into start.
				if (item.word.toLowerCase(
					Global.usLocale).startsWith(query))
					start.add(item);
				else
				if (item.word.toLowerCase(
					Global.usLocale).contains(wordStartQuery))
					middle.add(item);
			}

			// The capacity equals the combined bucket sizes, and prefix matches keep their place
			// ahead of inner-word matches.
			result = new ArrayList<model.OxfordWord>(
				start.size() + middle.size());
			result.addAll(start);
			result.addAll(middle);
			return result;
		}
	}

	public OxfordAdapter(
		final Activity context, final ArrayList<model.OxfordWord> data)
	{
		super(context, data, R.layout.list_oxford_3000_row);
	}

	@Override
	public final ListFilter createFilter()
	{
		if (filter == null)
			filter = new OxfordFilter();
		return filter;
	}

	@Override
	public final Object createHolder(
		View v)
	{
		OxfordViewHolder holder;

		holder = new OxfordViewHolder();
		holder.word = v.findViewById(
			R.id.word_text);
		holder.partOfSpeech = v.findViewById(
			R.id.part_text);
		return holder;
	}
}
