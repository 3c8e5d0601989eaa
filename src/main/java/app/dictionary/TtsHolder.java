/*
 * Shares one text-to-speech engine through a static field, null until assigned.
 */
package app.dictionary;

import android.speech.tts.TextToSpeech;

public final class TtsHolder {
    public static TextToSpeech tts;
}
