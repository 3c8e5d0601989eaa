/*
 * Legacy preference screen that wires four action preferences to DialogHelper actions. It also
 * keeps the font size preference's summary showing its current choice. The change listener is
 * registered in onResume and removed in onPause, so summary updates only run while the screen is
 * visible. onResume also caches fontSizePref, which onSharedPreferenceChanged relies on.
 */
package com.gg.app.qd.ev;

import app.dictionary.DialogHelper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Settings extends PreferenceActivity implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    public ListPreference fontSizePref;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
          addPreferencesFromResource(R.xml.preference_screen);
          findPreference("pref_key_rate").setOnPreferenceClickListener(this);
          findPreference("pref_key_share").setOnPreferenceClickListener(this);
          findPreference("pref_key_version").setOnPreferenceClickListener(this);
          findPreference("pref_key_delete_recent").setOnPreferenceClickListener(this);
        } catch (NoClassDefFoundError e){
          e.printStackTrace();
        }
    }

    @Override
    public final void onPause(){
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public final void onResume(){
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        super.onResume();
        fontSizePref = (ListPreference) findPreference("pref_key_font_size");
        // With no value chosen, getEntry is null, so the summary shows the second entry of the
        // list.
        fontSizePref.setSummary(fontSizePref.getEntry() == null ? fontSizePref.getEntries()[1] : fontSizePref.getEntry());
    }

    @Override
    public final boolean onPreferenceClick(Preference pref){
        if(pref.getKey().equals("pref_key_rate")){
            DialogHelper.rateApp(this);
            return true;
        } else if(pref.getKey().equals("pref_key_share")){
            DialogHelper.shareApp(this);
            return true;
        } else if(pref.getKey().equals("pref_key_version")){
            DialogHelper.showAboutDialog(this);
            return true;
        } else if(pref.getKey().equals("pref_key_delete_recent")){
            // Clearing recent entries needs a DialogHelper instance, unlike the static calls
            // above.
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showClearRecentDialog(this);
            return true;
        } else return false;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key){
        // Other keys are ignored because only the font size summary is displayed.
        if(key.equals("pref_key_font_size")){
            fontSizePref.setSummary(fontSizePref.getEntry() == null ? fontSizePref.getEntries()[1] : fontSizePref.getEntry());
        }
    }
}
