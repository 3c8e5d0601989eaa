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
        // global.ttsInitListener is the init listener, and each run replaces TtsHolder.tts with a new
        // engine.
        TtsHolder.tts = new TextToSpeech(global.getApplicationContext(), global.ttsInitListener);
    }
}
