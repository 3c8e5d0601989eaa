/*
 * Builds the preference screen with Robolectric and works three preferences by calling their click
 * listeners directly. The font-size list's summary must follow its value. The version entry opens
 * an about dialog that carries the version. The share entry starts a chooser around a text SEND
 * intent.
 */
package com.gg.app.qd.ev;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The old preference screen, when started: font-size summary, about and share. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void preferencesShowFontSizeAboutAndShare() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ListPreference fontSize = (ListPreference) settings.findPreference("pref_key_font_size");
        assertEquals("Vừa", fontSize.getSummary().toString());
        // Setting the value to "120" changes the summary, so the summary is tied to the value and
        // not fixed when the screen is created.
        fontSize.setValue("120");
        assertEquals("Lớn", fontSize.getSummary().toString());

        click(settings, "pref_key_version");
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) about.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains(" 1.0\n"));

        click(settings, "pref_key_share");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The chooser carries the real SEND intent in EXTRA_INTENT, and the shared text must name
        // the app's package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getPackageName()));
    }

    private static void click(Settings settings, String key) {
        Preference pref = settings.findPreference(key);
        // Calls the listener itself, so a preference with no click listener fails here with a
        // NullPointerException.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
    }
}
