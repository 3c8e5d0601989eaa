/*
 * Shows the preference screen from R.xml.preference_screen, routes the rate, share, version and
 * clear-recent clicks to DialogHelper, and keeps the font-size summary current. The change
 * listener is registered in onResume and removed in onPause, so summaries update only while the
 * screen is visible, and they are refreshed once on every resume.
 */
package app.dictionary;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.gg.app.qd.ev.R;

/**
 * The settings screen shown inside Settings2 (and the float window's settings): the same
 * preferences, clicks and font-size summary as com.gg.app.qd.ev.Settings.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    public ListPreference fontSizePref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_screen);
        // findPreference gives null for a key missing from the XML, so all four keys must exist
        // there.
        findPreference("pref_key_rate").setOnPreferenceClickListener(this);
        findPreference("pref_key_share").setOnPreferenceClickListener(this);
        findPreference("pref_key_version").setOnPreferenceClickListener(this);
        findPreference("pref_key_delete_recent").setOnPreferenceClickListener(this);
        // The font-size key must be a ListPreference in the XML, or this cast throws.
        fontSizePref = (ListPreference) findPreference("pref_key_font_size");
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Covers changes made while the listener was off, and the state before the first resume.
        updateFontSummary();
    }

    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        if (pref.getKey().equals("pref_key_rate")) {
            DialogHelper.rateApp(getActivity());
        } else if (pref.getKey().equals("pref_key_share")) {
            DialogHelper.shareApp(getActivity());
        } else if (pref.getKey().equals("pref_key_version")) {
            DialogHelper.showAboutDialog(getActivity());
        } else if (pref.getKey().equals("pref_key_delete_recent")) {
            new DialogHelper().showClearRecentDialog(getActivity());
        } else return false;
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("pref_key_font_size".equals(key)) updateFontSummary();
    }

    private void updateFontSummary() {
        // getEntry is null when nothing is stored or the stored value matches no entry value; the
        // second entry is then shown, so the list needs at least two entries.
        fontSizePref.setSummary(fontSizePref.getEntry() == null ? fontSizePref.getEntries()[1] : fontSizePref.getEntry());
    }
}
