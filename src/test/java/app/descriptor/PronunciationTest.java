/*
 * Runs Robolectric tests of pronunciation against a local sound server that the test starts. The
 * sound server address is written into the default preferences, and then the test taps the page's
 * speak button. The tests check four things: the downloaded clip is appended to the data file and
 * its byte range is stored; a second tap replays that stored range; with no server, text to speech
 * says the word; and a 404 becomes an error item.
 */
package app.descriptor;

import android.preference.PreferenceManager;

import com.gg.app.quickdic.searchable.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.RandomAccessFile;

import soundserver.SoundServer;

import static com.gg.app.quickdic.searchable.ScreensRule.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Speak: a stored sound plays; otherwise it is downloaded from the sound server, appended and played; failures speak with TTS. */
@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {
    SoundServer server;

    /**
     * Stops any server a test left running, so its socket does not outlive the test.
     */
    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** The system's speech engine finishes starting (US English installed); returns what was said. */
    public static String spoken() {
        // The speech engine is created in the background, so the method waits for it first. US
        // English is registered as available before onInit is fired by hand with SUCCESS, which
        // Robolectric does not do on its own.
        waitFor(() -> PronunciationManager.tts != null);
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.US);
        shadowOf(PronunciationManager.tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        return shadowOf(PronunciationManager.tts).getLastSpokenText();
    }

    static DescDisplayer show(MainActivity a, String word) {
        a.searchFor(word);
        // The speak button is enabled only once the page for the word is ready, so tapping before
        // then would test nothing.
        waitFor(() -> word.equals(a.descDisplayer.word) && a.descDisplayer.speakButton.isEnabled());
        return a.descDisplayer;
    }

    @Test
    public void speakDownloadsStoresAndPlaysThenFallsBackToTts() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports it.
        server = new SoundServer(0, "/sounds/");
        MainActivity a = start();
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("pref_key_sound_server", server.url()).commit();
        // Every clip reports a 300 ms duration and no preparation delay, so the player starts
        // playing straight away.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        DescDisplayer d = show(a, "dog");
        d.speakButton.performClick();
        waitFor(() -> d.speakItem != null && PronunciationTask.manager.mediaPlayer != null);
        assertTrue(PronunciationTask.manager.mediaPlayer.isPlaying());
        // the clip is appended to pronunciation.dat and its byte range stored under the word
        PronunciationItem item = PronunciationManager.lookupItem("dog");
        // end is exclusive: the stored clip takes end - start bytes from start.
        byte[] stored = new byte[item.end - item.start];
        try (RandomAccessFile f = new RandomAccessFile(PronunciationManager.dataFile, "r")) {
            f.seek(item.start);
            f.readFully(stored);
        }
        assertArrayEquals(SoundServer.clip("dog"), stored);
        // next time the stored sound plays without the server
        server.stop();
        server = null;
        // The player is released and speakItem cleared so that the wait below can only pass on a
        // new lookup.
        PronunciationTask.manager.releaseMedia();
        d.speakItem = null;
        d.speakButton.performClick();
        waitFor(() -> d.speakItem != null && PronunciationTask.manager.mediaPlayer != null);
        // The same start offset shows that the clip was read from the file and not appended again.
        assertEquals(item.start, d.speakItem.start);
        // no server: text to speech says the word
        show(a, "day").speakButton.performClick();
        assertEquals("day", spoken());
    }

    @Test
    public void httpErrorGivesAnErrorItemThatSpeaksWithTts() throws Exception {
        server = new SoundServer(0, "/sounds/");
        MainActivity a = start();
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("pref_key_sound_server", server.url()).commit();
        PronunciationManager m = new PronunciationManager(a);
        PronunciationItem item = new PronunciationItem();
        // For a word the server does not have, the test expects 1 back from the download.
        assertEquals(1, m.downloadPronunciation("r2d2", new PronunciationTask(a, null, false, false), item));
        // the page's task: the server's 404 becomes an error item, and the word is spoken instead
        DescDisplayer d = show(a, "dog");
        // The task runs for the missing word but on the page for "dog", so the fallback speaks the
        // page's word and not the task's argument.
        new PronunciationTask(a, d, true, false).execute("r2d2");
        waitFor(() -> PronunciationManager.isErrorItem(d.speakItem));
        assertEquals("dog", spoken());
    }
}
