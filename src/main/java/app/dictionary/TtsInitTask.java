package app.dictionary;

import android.speech.tts.TextToSpeech;

import com.gg.app.qd.ev.Global;

public final class TtsInitTask implements Runnable {
    public final Global global;

    public TtsInitTask(Global global) {
        this.global = global;
    }

    @Override
    public final void run() {
        // Each run replaces TtsHolder.tts with a new engine that reports to global.ttsInitListener.
        TtsHolder.tts = new TextToSpeech(global.getApplicationContext(), global.ttsInitListener);
    }
}
