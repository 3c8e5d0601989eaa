/*
 * Narrows SearchDisplayer for the simple screen. Resume refreshes suggestions immediately, without
 * the base class's delay or busy check. The menu handler starts voice search in the current
 * dictionary's language, or shows an error dialog when no speech recognizer is available.
 */
package com.gg.app.qd.ev.searchable.simple;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.MenuItem;

import app.dictionary.DialogHelper;
import app.dictionary.SpeechHelper;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.quickdic.searchable.SearchDisplayer;

public final class SimpleSearch extends SearchDisplayer {
    public SimpleSearch(Activity activity, SimpleSearchHost host) {
        super(activity, host);
    }

    @Override
    public final void onResume() {
        Log.i("SEARCH DISPLAYER", "on resume");
        refreshSuggestions();
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning false for home lets MainActivity finish itself. Unlike the base handler, items
        // other than voice search are also left unconsumed.
        if (id == android.R.id.home)
            return false;

        if (item.getItemId() == R.id.action_voice_search) {
            Activity activity = this.activity;
            // Speech counts as supported when at least one activity resolves the recognize-speech
            // intent. Direction 'v' selects vi-VN and any other direction selects en-US.
            boolean isSpeechSupported = activity.getPackageManager()
                    .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0)
                    .size() != 0;
            if (!isSpeechSupported)
                DialogHelper.showInfoDialog(activity,
                        activity.getString(R.string.app_name),
                        activity.getString(R.string.voice_search_error));
            else
                SpeechHelper.startSpeechRecognition(
                        activity,
                        Global.currentDictionary.direction == 'v' ? "vi-VN" : "en-US");
            return true;
        }
        return false;
    }

    public interface SimpleSearchHost extends SearchHost {
    }
}
