/*
 * Connects the Oxford word list to the list screen and decides what happens when an entry is
 * chosen. The chosen entry's text is reduced to a lookup word. Some shapes are sent instead to the
 * translate activity through SharingReciever, and everything else goes to openInDictionary.
 */
package com.app.list;

import app.dictionary.WordSearcher;

import android.app.Activity;
import android.util.Log;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.SharingReciever;

import java.util.regex.Pattern;

public final class OxfordDisplayer
	extends ListDisplayer
{
	public OxfordDisplayer(
		final Activity context, final ListHost host)
	{
		super(context, host);
		Log.i("OXFORD 3000 DISPLAYER", "contructor");
	}

	@Override
	public final String getSearchHint()
	{
		return "Tìm kiếm";
	}

	@Override
	public final BaseListAdapter<model.OxfordWord> createAdapter()
	{
		BaseListActivity activity;

		// Loads and caches the items on the host activity once, the same way the irregular verb
		// list does.
		activity = (BaseListActivity)host;
		if (activity.items == null)
			activity.items = activity.loadItems();

		return adapter = new OxfordAdapter(
			this.activity, activity.items);
	}

	@Override
	public final void onItemSelected(
		Object value)
	{
		model.OxfordWord item;
		String word;

		item = (model.OxfordWord)value;
		word = item.word;

		WordSearcher searcher;
		searcher = Global.currentDictionary.getWordDatabase();

		int index;
		// An index of 0 or more counts only from 1, so an entry that begins with " (also " falls
		// through to the else branch.
		index = word.indexOf(" (also ");
		if (index > 0)
		{
			word = word.substring(0, index);
			// If there is no dictionary, or the shortened word is not in it, the full original
			// entry is sent to translation instead.
			if (searcher == null
				|| !searcher.contains(word))
			{
				word = item.word;
				SharingReciever.startTranslateActivity(
					word, activity, false);
				return;
			}
		}
		else
		{
			// drop a " /.../" part before translating
			if (Pattern.compile(" \\/.+\\/").matcher(
				word).find())
			{
				word = word.replaceFirst(
					" \\/.+\\/", "");
				SharingReciever.startTranslateActivity(
					word, activity, false);
				return;
			}
			
			index = word.indexOf(" (");
			if (index >= 0)
			{
				word = word.substring(0, index);
				// When the part before " (" is not in the dictionary, the lookup word becomes the
				// entry with all parentheses removed. For example, "a (b)" becomes "a b".
				if (searcher != null
					&& !searcher.contains(word))
				{
					word = item.word.replaceAll(
						"\\(|\\)", "");
					searcher.contains(word);
				}
			}
		}

		openInDictionary(word);
	}

}
