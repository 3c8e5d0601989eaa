/*
 * Connects the irregular verb list to the list screen. It loads the items from the host activity
 * once and opens a chosen verb's infinitive in the dictionary.
 */
package com.app.list;

import android.app.Activity;
import android.util.Log;

/**
 * Display list of irregular verbs
 */
public final class IrregularVerbsDisplayer
	extends ListDisplayer
{
	public IrregularVerbsDisplayer(
		final Activity context, final ListHost host)
	{
		super(context, host);
		Log.i("IRREGULAR VERBS DISPLAYER", "contructor");
	}

	@Override
	public final String getSearchHint()
	{
		return "Tìm kiếm";
	}

	@Override
	public final BaseListAdapter<model.IrregularVerb> createAdapter()
	{
		BaseListActivity activity;

		// The host must be a BaseListActivity. Items are loaded only when the activity has none
		// yet, so a new adapter reuses the cached list.
		activity = (BaseListActivity)host;
		if (activity.items == null)
			activity.items = activity.loadItems();

		return adapter = new IrregularAdapter(
			this.activity, activity.items);
	}

	@Override
	public final void onItemSelected(
		Object value)
	{
		model.IrregularVerb item;
		String infinitive;
		int i;

		item = (model.IrregularVerb)value;
		infinitive = item.infinitive;
		// Cuts the infinitive at the first '(' without trimming, so "abc (x)" becomes "abc " with
		// its trailing space kept.
		i = infinitive.indexOf('(');
		if (i >= 0)
			infinitive = infinitive.substring(0, i);
		openInDictionary(infinitive);
	}
}
