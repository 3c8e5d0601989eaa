/*
 * Plays a loaded SoundPool sample once loading finishes; this is the asynchronous fallback path of
 * PronunciationManager.playSound.
 */
package app.descriptor;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final int soundId;
    public final PronunciationManager owner;

    public SoundLoadListener(PronunciationManager owner, int soundId) {
        this.owner = owner;
        this.soundId = soundId;
    }

    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // releaseMedia may clear the pool before loading ends, and then nothing is played.
        if (this.owner.soundPool != null) {
            this.owner.soundPool.play(this.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
