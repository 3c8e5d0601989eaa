/*
 * Hosts SettingsFragment inside a themed activity whose up button behaves like back.
 */
package com.gg.app.qd.ev;

import app.dictionary.SettingsFragment;

import android.os.Bundle;
import android.view.MenuItem;

import actionbar.ActionBarHelper;
import actionbar.ThemedActivity;

// support version of setting screen
public class Settings2 extends ThemedActivity {
    public SettingsFragment settingsFragment;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActionBarHelper actionBar = getActionBarHelper();
        actionBar.setHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The fragment is added only on a fresh start; after recreation the fragment manager has
        // already restored it, so it is looked up by container id instead of adding a duplicate.
        if (savedInstanceState == null) {
            settingsFragment = new SettingsFragment();
            getFragmentManager().beginTransaction().replace(R.id.settingContent, settingsFragment).commit();
        } else {
            settingsFragment = (SettingsFragment) (getFragmentManager().findFragmentById(R.id.settingContent));
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The up button acts as back, and the event still reaches the default handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
