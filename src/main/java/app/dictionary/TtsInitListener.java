/*
 * Sets US English on the shared engine once its setup reports success, and only logs a failed
 * setup or a missing or unsupported language.
 */
package app.dictionary;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Reads TtsHolder.tts, so that field must already hold the engine reporting here.
            int result = TtsHolder.tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed");
        }
    }
}
