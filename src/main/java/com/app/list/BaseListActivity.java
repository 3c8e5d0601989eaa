/*
 * Hosts a searchable list screen with a banner ad. Subclasses supply the rows by turning asset
 * lines into items in parseLine, and supply the ListDisplayer that builds the header, search bar
 * and adapter. onCreate sets the layout, toolbar and actionBarHelper before it creates the
 * displayer, because the displayer's constructor looks up this layout's views and reuses that
 * helper. Later lifecycle and menu calls are forwarded to the displayer.
 */
package com.app.list;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.google.android.gms.ads.AdView;

import app.dictionary.BannerAdActivity;
import actionbar.ActionBarHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

public abstract class BaseListActivity<E> extends BannerAdActivity implements ListDisplayer.ListHost {
	public ListDisplayer<E> displayer;
	public ArrayList<E> items;
	public ActionBarHelper actionBarHelper;
	public Toolbar toolbar;

	public abstract ArrayList<E> loadItems();
	public abstract ListDisplayer<E> createDisplayer();
	public abstract void parseLine(String line);

	/**
	 * Passes each line of the named asset, without its line terminator, to parseLine. Subclasses
	 * append to items there, so they must create that list first. A read or close failure is
	 * printed and reported through Global.reportCrash, and lines already parsed stay in place.
	 */
	public final void readAssetLines(String assetName) {
		BufferedReader br = null;
		try {
			Charset charset = Charset.defaultCharset();
			br = new BufferedReader(new InputStreamReader(getAssets().open(assetName), charset));
			String line;
			while ((line = br.readLine()) != null) {
				parseLine(line);
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
			Global.reportCrash();
		}
		finally {
			if (br != null) {
				try {
					br.close();
				}
				catch (IOException ex) {
					ex.printStackTrace();
					Global.reportCrash();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.ab_background));

		getDelegate().setSupportActionBar(toolbar);

		actionBarHelper = getActionBarHelper();
		actionBarHelper.setHomeAsUpEnabled(true);

		// Must come after setContentView and the actionBarHelper assignment. The displayer's
		// constructor finds R.id.header and R.id.content_list and copies actionBarHelper.
		displayer = createDisplayer();
		displayer.searchEnabled = true;

		Dictionary.switchTo("Từ điển Anh - Việt", (Global)getApplication(), this);

		AdView adView = (AdView) findViewById(R.id.adView);
		loadAd(adView);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDestroy() {
		// The displayer is released before the activity's own teardown runs.
		displayer.onDestroy();
		super.onDestroy();
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// ListDisplayer's final hasMenu returns false, so with any displayer the superclass builds
		// the menu.
		if (displayer.hasMenu() && displayer.populateMenu(menu)) {
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		displayer.onMenuItemSelected(item);
		return super.onOptionsItemSelected(item);
	}
}
