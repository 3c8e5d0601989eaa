/*
 * Settings screen with an up-enabled action bar, hosting a SettingsFragment in
 * R.id.settingContent.
 */
package com.gg.app.qd.ev.floatwindow.settings;

import android.os.Bundle;
import android.view.MenuItem;

import com.gg.app.qd.ev.R;

import actionbar.ActionBarHelper;
import actionbar.ThemedActivity;

import app.dictionary.SettingsFragment;

public class Settings extends ThemedActivity {
	public SettingsFragment fragment;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		ActionBarHelper actionBar = getActionBarHelper();
		actionBar.setHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// The fragment is added only on first creation. After recreation the fragment manager
		// restores it, so it is looked up by its container instead of a second copy being added.
		if (savedInstanceState == null) {
			fragment = new SettingsFragment();
			getFragmentManager().beginTransaction().replace(R.id.settingContent, fragment).commit();
		}
		else {
			fragment = (SettingsFragment) getFragmentManager().findFragmentById(R.id.settingContent);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Home goes back, and the superclass still handles the item, with its result returned.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
