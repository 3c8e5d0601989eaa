/*
 * Handles text shared from other apps, routes it to a word lookup or a translation screen, and
 * then closes itself. If Global has not initialized the dictionaries, it only shows an error
 * toast. Otherwise, text of up to 70 characters switches to the dictionary matching its language.
 * It opens MainActivity with the word and dictionary name when the normalized text is found.
 * Longer or unmatched text goes to TranslateActivity in a fresh task.
 */
package com.gg.app.qd.ev;

import app.dictionary.WordSearcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gg.app.qd.ev.searchable.simple.MainActivity;
import com.gg.app.qd.ev.translatemode.TranslateActivity;
import com.google.android.gms.internal.ads.TextUtilities;

public class SharingReciever extends Activity {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // The calling package and activity are read but not used.
        if (intent.getStringExtra("androidx.core.app.EXTRA_CALLING_PACKAGE") == null) {
            intent.getStringExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE");
        }
        if ((ComponentName) intent.getParcelableExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY") == null) {
            ComponentName callingActivity = (ComponentName) intent.getParcelableExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY");
        }

        if (!((Global) getApplication()).initialized){
            Toast.makeText(SharingReciever.this,
                    getString(R.string.sharing_reciever_error_message),
                    Toast.LENGTH_SHORT).show();
        } else if (intent.getCharSequenceExtra(Intent.EXTRA_TEXT) != null) {
            String text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
            WordSearcher wordSearcher;
            // Whether the whole text holds Vietnamese letters picks which dictionary is searched.
            String dictName = TextUtilities.hasVietnamese(text, 0, text.length()) ?
                    "Từ điển Việt - Anh" : "Từ điển Anh - Việt";
            // For example, a 12-character phrase is looked up, while an 80-character paragraph
            // goes straight to translation.
            if (text.length() <= 70) {
                // No listener is passed, so no activity records the name, but switchTo still makes
                // it current for getWordDatabase below.
                Dictionary.switchTo(dictName, (Global) getApplication(), null);
                // If no word database is available, found stays true and the word screen opens.
                boolean found = true;
                wordSearcher = Global.currentDictionary.getWordDatabase();
                if(wordSearcher != null && text.length() <= 70) {
                    found = wordSearcher.contains(TextUtilities.normalizeText(text));
                }
                if (found) {
                    Intent wordIntent = new Intent(SharingReciever.this, MainActivity.class);
                    wordIntent.putExtra("w", text);
                    wordIntent.putExtra("d", dictName);
                    wordIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    SharingReciever.this.startActivity(wordIntent);
                } else {
                    startTranslateActivity(text, SharingReciever.this, true);
                }
            } else {
                startTranslateActivity(text, SharingReciever.this, true);
            }
        }
        // Reached on every path, so this activity never stays on screen.
        this.finish();
    }
    
    /**
     * Opens the translation screen with the text under st and fn set true; with newTask the
     * activity starts in a new task that clears any existing one.
     */
    public static void startTranslateActivity(String text, Activity source, boolean newTask){
        Intent intent = new Intent(source, TranslateActivity.class);
        intent.putExtra("st", text);
        intent.putExtra("fn", true);
        if(newTask) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        source.startActivity(intent);
    }

}
