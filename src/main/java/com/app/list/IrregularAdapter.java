/*
 * Shows irregular verbs as rows with three text fields (infinitive, simple past, past participle)
 * in the list_irregular_row layout. createHolder finds a row's text views once, and bindView then
 * writes one verb's three forms into them. createFilter builds one IrregularFilter on first use
 * and returns that same instance afterwards. The filter's matchItems scans the unfiltered data and
 * puts infinitive prefix matches ahead of matches in either past form.
 */
package com.app.list;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;

import java.util.ArrayList;
import java.util.List;

public final class IrregularAdapter
	extends BaseListAdapter<model.IrregularVerb>
{
	@Override
	public final void bindView(
		Object holder, Object item)
	{
		model.IrregularVerb verb;
		IrregularViewHolder viewHolder;
		// The casts assume the holder came from createHolder and the item from this adapter's
		// data.
		verb = (model.IrregularVerb)item;
		viewHolder = (IrregularViewHolder)holder;
		viewHolder.infinitive.setText(verb.infinitive);
		viewHolder.pastParticiple.setText(verb.pastParticiple);
		viewHolder.simplePast.setText(verb.simplePast);
	}

	public final class IrregularViewHolder
	{
		public TextView infinitive;
		public TextView simplePast;
		public TextView pastParticiple;
	}

	public final class IrregularFilter
		extends ListFilter
	{
		@Override
		public final List<model.IrregularVerb> matchItems(
			CharSequence constraint)
		{
			// Two buckets keep the ranking while each bucket keeps the original data order.
			final ArrayList<model.IrregularVerb> start;
			final ArrayList<model.IrregularVerb> middle;
			final ArrayList<model.IrregularVerb> result;
			final String altFormQuery;
			String query;

			start = new ArrayList<model.IrregularVerb>();
			middle = new ArrayList<model.IrregularVerb>();
			// Only the query is trimmed and lower-cased with the US locale. The verb forms are
			// compared as stored, so an upper-case letter in a form never matches.
			query = constraint.toString().trim();
			query = query.toLowerCase(Global.usLocale);
			// Lets a query match an alternative form written after a " / " separator. For example,
			// simplePast "burned / burnt" contains " / burnt", so the query "burnt" matches it.
			altFormQuery = " / " + query;

			// infinitive matches come first, past form matches after them
			for (model.IrregularVerb verb: originalData)
				if (verb.infinitive.startsWith(query))
					start.add(verb);
				else
				if (verb.simplePast.startsWith(query)
					|| verb.pastParticiple.startsWith(query)
					|| verb.simplePast.contains(altFormQuery)
					|| verb.pastParticiple.contains(altFormQuery))
					middle.add(verb);

			// Sized to hold both buckets exactly. An empty query matches every infinitive prefix,
			// so all verbs land in start in their original order.
			result = new ArrayList<model.IrregularVerb>(
				start.size() + middle.size());
			result.addAll(start);
			result.addAll(middle);
			return result;
		}
	}

	public IrregularAdapter(
		final Activity context, final ArrayList<model.IrregularVerb> data)
	{
		super(context, data, R.layout.list_irregular_row);
	}

	@Override
	public final ListFilter createFilter()
	{
		// Built lazily and cached, so repeated calls share one filter.
		if (filter == null)
			filter = new IrregularFilter();
		return filter;
	}

	@Override
	public final Object createHolder(
		View v)
	{
		IrregularViewHolder holder;
		ImageView icon;

		holder = new IrregularViewHolder();

		holder.infinitive = v.findViewById(R.id.i_text);
		holder.simplePast = v.findViewById(R.id.sp_text);
		holder.pastParticiple = v.findViewById(R.id.pp_text);

		icon = v.findViewById(R.id.i_icon);
		icon = v.findViewById(R.id.sp_icon);
		icon = v.findViewById(R.id.pp_icon);

		return holder;
	}
}
