/*
 * Feeds SharingReciever a text SEND intent and checks where it sends the text. A single dictionary
 * word opens the word viewer in the matching dictionary. Other text opens the translate screen as
 * a new task. Before the app is initialized nothing opens, and a toast says why.
 */
package com.gg.app.qd.ev;

import android.content.Intent;

import app.dictionary.DictionaryDataTest;

import com.gg.app.qd.ev.translatemode.TranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingRecieverTest {

    /**
     * Creating the receiver is enough, and it must finish at once. The screen it opened is read
     * from the application's record of started activities, which gives null when nothing was
     * started.
     */
    private static Intent share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        SharingReciever activity = Robolectric.buildActivity(SharingReciever.class, intent).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void sharedTextOpensTheWordOrTheTranslateScreen() {
        // Installs the dictionary data that the lookups below need.
        DictionaryDataTest.install();

        Intent word = share("dog");
        assertEquals(com.gg.app.qd.ev.searchable.simple.MainActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("dog", word.getStringExtra("w"));
        assertEquals("Từ điển Anh - Việt", word.getStringExtra("d"));

        // The padded Vietnamese word still selects the Vietnamese-English dictionary, and the
        // receiver also switches Global.currentDictionary to it.
        Intent vietnamese = share(" túi   xách ");
        assertEquals("Từ điển Việt - Anh", vietnamese.getStringExtra("d"));
        assertEquals("Từ điển Việt - Anh", Global.currentDictionary.dictName);

        Intent unknown = share("my dog");
        assertEquals(TranslateActivity.class.getName(), unknown.getComponent().getClassName());
        assertEquals("my dog", unknown.getStringExtra("st"));
        assertTrue(unknown.getBooleanExtra("fn", false));
        // The flags must equal exactly NEW_TASK plus CLEAR_TASK, so the translate screen starts as
        // the only screen of a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, unknown.getFlags());

        String longText = "dog dog dog dog dog dog dog dog dog dog dog dog dog dog dog dog dog dog";
        // Longer text is passed on unchanged in "st".
        assertEquals(longText, share(longText).getStringExtra("st"));
    }

    @Test
    public void beforeInstallTheAppSaysSo() {
        Global app = (Global) RuntimeEnvironment.getApplication();
        // Marking the app uninitialized makes share return null: no screen starts, and only the
        // error toast appears.
        app.initialized = false;
        assertEquals(null, share("dog"));
        assertEquals(app.getString(R.string.sharing_reciever_error_message), ShadowToast.getTextOfLatestToast());
    }
}
