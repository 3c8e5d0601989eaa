/*
 * Shared steps for the screen tests: reset static state and start MainActivity as on a first
 * install, pump the main looper until a condition holds, and read a list's rows as strings. start
 * calls reset before building the activity, so every test begins with unloaded dictionaries and
 * default settings.
 */
package com.gg.app.quickdic.searchable;

import android.Manifest;
import android.os.Looper;
import android.widget.ListView;

import app.descriptor.PronunciationManager;
import app.descriptor.PronunciationTask;
import app.dictionary.AppConfig;
import com.gg.app.qd.ev.Global;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: a first start (install) of the main screen, and waiting for background work (used by all test classes). */
public final class ScreensRule {
    /** Static state outlives Robolectric's per-test application: start each test from a fresh install. */
    public static void reset() {
        Global.enViDictionary = Global.viEnDictionary = Global.currentDictionary = null;
        Global.favorites = null;
        AppConfig.htmlBuilder = AppConfig.fontCache = AppConfig.quickSearchCache = null;
        // These are the defaults of a fresh install; without them, a test that sets the font size
        // to 140 would leave it for the next test.
        AppConfig.fontSize = 100;
        AppConfig.menuHeaderDisplay = 0;
        AppConfig.englishKeyboard = false;
        PronunciationTask.manager = PronunciationManager.instance = null;
        PronunciationManager.database = null;
        PronunciationManager.databasePath = PronunciationManager.dataFile = null;
        PronunciationManager.tts = null;
    }

    public static MainActivity start() {
        reset();
        Global app = (Global) RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, since setup() runs its create,
        // start and resume steps at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits on both the application's initialized flag and the search panel, so tests type
        // only after startup has finished.
        waitFor(() -> app.initialized && c.get().searchDisplayer != null);
        return c.get();
    }

    public static void waitFor(Callable<Boolean> done) {
        try {
            // Up to 1500 checks 20 ms apart, about 30 seconds plus idle time; the looper is
            // drained before each check so that results posted from other threads are delivered.
            for (int i = 0; i < 1500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ArrayList<String> rows(ListView list) {
        ArrayList<String> out = new ArrayList<>();
        // Each item goes through String.valueOf, so rows compare by toString and a null item reads
        // as "null".
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }
}
