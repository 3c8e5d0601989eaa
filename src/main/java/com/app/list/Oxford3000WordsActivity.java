/*
 * Lists words read from the oxford3000.txt asset, one per line, each with an optional second
 * %-separated field.
 */
package com.app.list;

import android.os.Bundle;

import model.OxfordWord;

import java.util.ArrayList;

public class Oxford3000WordsActivity extends BaseListActivity<OxfordWord> {

	@Override
	public final ArrayList<OxfordWord> loadItems() {
		// The list is created before reading because parseLine appends each word to items.
		items = new ArrayList<>();
		readAssetLines("oxford3000.txt");
		return items;
	}

	@Override
	public final ListDisplayer<OxfordWord> createDisplayer() {
		return new OxfordDisplayer(this, this);
	}

	@Override
	public final void parseLine(String line) {
		String[] parts = line.split("%");
		if (parts == null || parts.length < 1) {
			return;
		}
		// The second field is kept only when there are exactly two parts. "a%b" gives ("a", "b"),
		// while "a" and "a%b%c" both give a null second value.
		OxfordWord word = new OxfordWord(parts[0], (parts.length == 2) ? parts[1] : null);
		items.add(word);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
