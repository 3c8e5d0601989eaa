/*
 * Builds screens directly from the intents that other screens send them. The word viewer is
 * checked with and without its "w" and "d" extras, including the back stack of looked-up words.
 * The message dialog is checked with its "M", "B" and "T" extras. The storage-permission screen is
 * checked for a denied permission and an already granted one.
 */
package com.gg.app.qd.ev.searchable.simple;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.MessageDialogActivity;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.RequestStoragePermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.gg.app.quickdic.searchable.ScreensRule.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Screens other screens start with extras: the simple word viewer, the message dialog, the storage-permission screen. */
@RunWith(RobolectricTestRunner.class)
public class SimpleViewerTest {

    @Test
    public void showsTheWordThenBackWalksToSearchAndCloses() {
        start().finish();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("w", "  ng\u00e0y ").putExtra("d", "Từ điển Việt - Anh");
        MainActivity s = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        assertSame(Global.viEnDictionary, Global.currentDictionary);
        waitFor(() -> "ngày".equals(s.translateSearch.word));
        assertSame(s.translateSearch, s.activeSearch);
        s.translateSearch.linkClient.shouldOverrideUrlLoading(s.translateSearch.webView, "entry://ban ngày");
        waitFor(() -> "ban ngày".equals(s.translateSearch.word));
        s.onBackPressed();
        assertEquals("ngày", s.translateSearch.word);
        s.onBackPressed();
        assertSame(s.simpleSearch, s.activeSearch);
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }

    @Test
    public void withoutWordOpensTheSearch() {
        start().finish();
        MainActivity s = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no extras the viewer stays on the English-Vietnamese dictionary and shows the
        // search list.
        assertSame(Global.enViDictionary, Global.currentDictionary);
        assertSame(s.simpleSearch, s.activeSearch);
        s.simpleSearch.searchBar.searchEditText.setText("do");
        // Results arrive asynchronously, so the test waits for rows before tapping the first one.
        waitFor(() -> s.simpleSearch.listView.getCount() > 0);
        s.simpleSearch.listView.performItemClick(null, 0, 0);
        // translateSearch is null until a word is opened, so the condition checks it before
        // reading word.
        waitFor(() -> "dog".equals(s.translateSearch == null ? null : s.translateSearch.word));
    }

    @Test
    public void messageDialogShowsExtras() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageDialogActivity.class).putExtra("M", "Hết dung lượng").putExtra("B", "Đóng");
        MessageDialogActivity m = Robolectric.buildActivity(MessageDialogActivity.class, i).setup().get();
        assertEquals("Hết dung lượng", ((TextView) m.findViewById(R.id.msg_text)).getText().toString());
        Button b = m.findViewById(R.id.button);
        assertEquals("Đóng", b.getText().toString());
        // Without "T" the button simply finishes the dialog.
        b.performClick();
        assertTrue(m.isFinishing());

        // a dialog that ends the process on close only comes back after a rotation
        ActivityController<MessageDialogActivity> t = Robolectric.buildActivity(MessageDialogActivity.class, i.putExtra("T", true)).setup();
        t.recreate();
        assertEquals("Hết dung lượng", ((TextView) t.get().findViewById(R.id.msg_text)).getText().toString());
    }

    @Test
    public void storagePermissionAnswerSetsResult() {
        RequestStoragePermissionActivity r = Robolectric.buildActivity(RequestStoragePermissionActivity.class).setup().get();
        assertFalse(r.isFinishing());
        // A denied answer must give RESULT_CANCELED and finish.
        r.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Activity.RESULT_CANCELED, shadowOf(r).getResultCode());
        assertTrue(r.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once the permission is granted, a new screen sets RESULT_OK and finishes during setup
        // without asking.
        RequestStoragePermissionActivity g = Robolectric.buildActivity(RequestStoragePermissionActivity.class).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        assertTrue(g.isFinishing());
    }
}
