/*
 * Launches the platform speech recognizer in free-form mode for the given language tag.
 */
package app.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

public final class SpeechHelper {
    /** The result comes back to the activity with request code 3. */
    public static void startSpeechRecognition(Activity activity, String languageTag) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
        // Throws ActivityNotFoundException when no installed app handles the recognizer intent.
        activity.startActivityForResult(intent, 3);
    }
}
