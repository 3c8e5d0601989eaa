/*
 * Hosts the favorites screen with a banner ad and hands its work to a FavoriteDisplayer presenter
 * built in onCreate. Back presses, the action-bar home button and other menu items all reach the
 * presenter first. onResume has the presenter refresh, and onDestroy releases it before the
 * activity is torn down.
 */
package com.gg.app.qd.ev.favorite;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import actionbar.ActionBarHelper;
import app.dictionary.BannerAdActivity;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.translatemode.TranslateActivity;
import com.google.android.gms.ads.AdView;

public class FavoriteActivity extends BannerAdActivity implements FavoriteDisplayer.Callbacks {

	public ActionBarHelper actionBar;
	public FavoriteDisplayer presenter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBarHelper();
		actionBar.setHomeAsUpEnabled(true);
		setContentView(R.layout.activity_favorite_v2);
		TranslateActivity.disablePermanentMenuKey(this);

		presenter = new FavoriteDisplayer(this, this);
		presenter.ready = true;

		AdView adView = (AdView) findViewById(R.id.adView);
		loadAd(adView);
	}

	@Override
	public final void onBackPressed() {
		// The presenter may consume the press by returning true; only when it doesn't does the
		// activity handle back as usual.
		if (!presenter.handleBackPressed())
			super.onBackPressed();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		presenter.createOptionsMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroy() {
		Log.i("FAVORITE ACTIVITY", "on destroy");
		presenter.release();
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Home is routed through onBackPressed, so the presenter gets the same chance to consume
		// it as a hardware back press.
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		else
			presenter.handleMenuItem(item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();
		presenter.refresh();
	}

}
