/*
 * Lists irregular verbs read from the irregular.txt asset, one verb per line with three
 * %-separated fields.
 */
package com.app.list;

import android.os.Bundle;

import model.IrregularVerb;

import java.util.ArrayList;

public class IrregularVerbsActivity extends BaseListActivity<IrregularVerb> {

	@Override
	public final ArrayList<IrregularVerb> loadItems() {
		// The list is created before reading because parseLine appends each verb to items.
		items = new ArrayList<>();
		readAssetLines("irregular.txt");
		return items;
	}

	@Override
	public final ListDisplayer<IrregularVerb> createDisplayer() {
		return new IrregularVerbsDisplayer(this, this);
	}

	@Override
	public final void parseLine(String line) {
		String[] parts = line.split("%");
		// Lines without exactly three fields are skipped. Because split drops trailing empty
		// strings, "a%b%" yields two parts and is skipped as well.
		if (parts == null || parts.length != 3) {
			return;
		}
		IrregularVerb verb = new IrregularVerb(parts[0], parts[1], parts[2]);
		items.add(verb);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
