/*
 * Drives TranslateActivityEdit through its menu, which shows Paste while the text is empty and
 * Done and Clear once there is text. Done ignores blank text. Otherwise Done stores the text in
 * the static pendingText, starts TranslateActivity with CLEAR_TOP, and finishes. An editor opened
 * while pendingText is set starts with that text.
 */
package com.gg.app.qd.ev.translatemode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import app.dictionary.DictionaryDataTest;

import com.gg.app.qd.ev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityEditTest {

    /** Opened from the drawer with nothing pending: paste, clear, then Done hands the text to the translate screen. */
    @Test
    public void pasteClearAndDone() {
        // pendingText is static and decides the starting text, so it is cleared to open with
        // nothing pending.
        TranslateActivityEdit.pendingText = null;
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("x", "Good dog."));
        TranslateActivityEdit editor = Robolectric.buildActivity(TranslateActivityEdit.class).setup().get();
        Menu menu = editor.optionsMenu;
        assertTrue(menu.findItem(R.id.action_trans_paste).isVisible());
        assertFalse(menu.findItem(R.id.action_trans_done).isVisible());

        editor.onOptionsItemSelected(menu.findItem(R.id.action_trans_paste));
        assertEquals("Good dog.", editor.sourceEdit.getText().toString());
        assertTrue(menu.findItem(R.id.action_trans_done).isVisible());
        assertTrue(menu.findItem(R.id.action_trans_clear).isVisible());
        assertFalse(menu.findItem(R.id.action_trans_paste).isVisible());

        editor.onOptionsItemSelected(menu.findItem(R.id.action_trans_clear));
        assertEquals("", editor.sourceEdit.getText().toString());
        assertTrue(menu.findItem(R.id.action_trans_paste).isVisible());

        // Text made only of spaces counts as empty: Done neither starts a screen nor closes the
        // editor.
        editor.sourceEdit.setText("   ");
        editor.onOptionsItemSelected(menu.findItem(R.id.action_trans_done));
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());

        editor.sourceEdit.setText("A good dog.");
        editor.onOptionsItemSelected(menu.findItem(R.id.action_trans_done));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The edited text is left in pendingText when Done hands over.
        assertEquals("A good dog.", TranslateActivityEdit.pendingText);
        assertTrue(editor.isFinishing());
        // The translate screen needs dictionary data, installed only after the editor checks are
        // done.
        DictionaryDataTest.install();
        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class, next).setup().get();
        // Built from the intent that Done sent, the translate screen takes "A good dog." as its
        // source.
        assertEquals("A good dog.", screen.sourceText);
    }

    /** The editor opened from the translate screen starts with its text. */
    @Test
    public void opensWithThePendingText() {
        TranslateActivityEdit.pendingText = "Hello world.";
        TranslateActivityEdit editor = Robolectric.buildActivity(TranslateActivityEdit.class).setup().get();
        assertEquals("Hello world.", editor.sourceEdit.getText().toString());
        // With pending text, the Done item is visible from the start.
        assertTrue(editor.optionsMenu.findItem(R.id.action_trans_done).isVisible());
    }
}
