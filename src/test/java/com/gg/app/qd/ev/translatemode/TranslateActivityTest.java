package com.gg.app.qd.ev.translatemode;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import app.dictionary.DictionaryDataTest;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.favorite.FavoriteManager.FavoriteState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import translateserver.TranslateServer;

import static com.gg.app.quickdic.searchable.ScreensRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    /**
     * The hint for English source text; Vietnamese text gets a shorter hint without the tap
     * instruction.
     */
    static final String HINT = "Chạm vào một từ để tra nghĩa \nhoặc bấm nút 'DỊCH' để dịch toàn bộ văn bản.";
    Global app;
    TranslateServer server;
    ActivityController<TranslateActivity> controller;
    TranslateActivity activity;

    @Before
    public void setUp() throws Exception {
        app = DictionaryDataTest.install();
        // Each test gets a fresh server, stopped in tearDown, so no two tests share one.
        server = new TranslateServer(0, Paths.get("stubs/translateserver/words.tsv"));
        server.start();
        setUrl(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void setUrl(String url) {
        // commit() writes synchronously, so the screen opened next reads the stub's URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_translate_url", url).commit();
    }

    TranslateActivity open(String text) {
        controller = Robolectric.buildActivity(TranslateActivity.class,
                new Intent(app, TranslateActivity.class).putExtra("st", text)).setup();
        return activity = controller.get();
    }

    static boolean finished(AsyncTask<?, ?, ?> task) {
        // Returns false while the task is null, so waiting on it also covers the time before the
        // task exists.
        return task != null && task.getStatus() == AsyncTask.Status.FINISHED;
    }

    MenuItem item(int id) {
        return activity.menu.findItem(id);
    }

    void press(int id) {
        activity.onOptionsItemSelected(item(id));
    }

    void tap(String url) {
        // Calls the source WebView's client as a link click would.
        shadowOf(activity.sourceWebView).getWebViewClient().shouldOverrideUrlLoading(activity.sourceWebView, url);
        waitFor(() -> finished(activity.readerPanel.wordLoadTask));
    }

    void translate(int id) {
        press(id);
        waitFor(() -> finished(activity.translator.task));
    }

    String page() {
        // The HTML last loaded into the source view, header included.
        return shadowOf(activity.sourceWebView).getLastLoadDataWithBaseURL().data;
    }

    void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void openShowsTheLinkedSourceAndTheHint() {
        open("Please hurry up now.");
        assertTrue(page().contains("<a href=\"entry://7//hurry\">hurry</a>"));
        assertTrue(page().startsWith(activity.htmlTemplate.header));
        assertEquals(HINT, activity.messageView.getText().toString());
        assertEquals(View.VISIBLE, activity.messageView.getVisibility());
        assertTrue(item(R.id.action_trans_all).isVisible());
        // Speak stays hidden until a word's entry is shown.
        assertFalse(item(R.id.action_trans_speak).isVisible());

        open("Xin chào thế giới");
        // Vietnamese text is shown without word links.
        assertFalse(page().contains("entry://"));
        assertTrue(page().contains("Xin chào thế giới"));
        assertEquals("Bấm nút 'DỊCH' để dịch văn bản.", activity.messageView.getText().toString());
    }

    /** The tapped word grows to the longest entry the text continues with; a link in the entry loads the next word; the entries leave the source's direction. */
    @Test
    public void tapLooksUpTheLongestPhraseAndFollowsLinks() throws Exception {
        open("Please hurry up now. Hurry, up!");
        tap("entry://7//hurry");
        // "hurry" is followed by exactly one space and "up", so the lookup grows to the entry
        // "hurry up" and puts it first in the dictionary's history.
        assertEquals("hurry up", activity.readerPanel.currentWord);
        WebView entry = activity.readerPanel.webView;
        assertSame(activity.topFrame, entry.getParent());
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertTrue(shadowOf(entry).getLastLoadDataWithBaseURL().data.contains("<li class=d>nhanh lên</li>"));
        assertTrue(item(R.id.action_trans_speak).isVisible());
        assertTrue(item(R.id.action_trans_sentence).isVisible());
        assertEquals("hurry up", Global.enViDictionary.getHistory().entries.get(0));

        // not followed by a single space: no phrase
        tap("entry://21//Hurry");
        // Index 21 is the second "Hurry": the first sentence is 20 characters and index 20 is a
        // space. The entry found is lower-case "hurry".
        assertEquals("hurry", activity.readerPanel.currentWord);

        // A link inside the entry has no offset, and following it loads that word into the same
        // panel.
        activity.readerPanel.webViewClient.shouldOverrideUrlLoading(entry, "entry://day");
        waitFor(() -> finished(activity.readerPanel.wordLoadTask));
        assertEquals("day", activity.readerPanel.currentWord);

        // the shown entry's Vietnamese records leave the automatic direction English to Vietnamese
        translate(R.id.action_trans_all_auto);
        assertEquals("Làm ơn nhanh lên bây giờ. Vội, up!", activity.translatedView.getText().toString());
    }

    /** A word not in the dictionary shows the message; a hyphenated one offers its parts. */
    @Test
    public void notFoundShowsMessageAndOffersParts() throws Exception {
        open("Please, a dog-day.");
        tap("entry://0//Please");
        // "Please" has no entry, so the not-found message, quoting the word, is shown instead of
        // an entry.
        assertEquals("Không tìm thấy từ 'Please' trong từ điển Anh - Việt.", activity.messageView.getText().toString());
        assertEquals(View.VISIBLE, activity.messageView.getVisibility());

        tap("entry://10//dog-day");
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // "dog-day" has no entry, so a list of its two hyphen-separated parts is offered, and
        // picking item 1, "day", looks it up.
        assertEquals(2, list.getListView().getAdapter().getCount());
        assertEquals("day", list.getListView().getAdapter().getItem(1));
        shadowOf(list).clickOnItem(1);
        waitFor(() -> finished(activity.readerPanel.wordLoadTask));
        assertEquals("day", activity.readerPanel.currentWord);
    }

    /** The whole text goes to the server once; a repeated press re-shows the kept result offline. */
    @Test
    public void translateWholeTextAndReshowIt() throws Exception {
        open("Please hurry up now.");
        press(R.id.action_trans_all_ev);
        // A progress dialog shows while the task runs and is dismissed when the task ends.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Đang dịch...", shadowOf(progress).getMessage().toString());
        waitFor(() -> finished(activity.translator.task));
        assertEquals("Làm ơn nhanh lên bây giờ.", activity.translatedView.getText().toString());
        assertEquals(View.VISIBLE, activity.translatedScroll.getVisibility());
        assertFalse(progress.isShowing());
        // After a whole-text translation the direction submenu has no items, and the copy item
        // appears.
        assertEquals(0, item(R.id.action_trans_all).getSubMenu().size());
        assertTrue(item(R.id.action_trans_copy).isVisible());

        server.stop();
        tap("entry://7//hurry");
        // With the server stopped and a word tapped in between, the kept translation is shown
        // again without a new request.
        press(R.id.action_trans_all);
        assertEquals(View.VISIBLE, activity.translatedScroll.getVisibility());
        assertEquals("Làm ơn nhanh lên bây giờ.", activity.translatedView.getText().toString());
    }

    @Test
    public void translateErrorsShowTheAppMessages() throws Exception {
        open("Xin chào thế giới");
        // Rewriting "translate_a" in the URL makes the request fail. The error must then appear
        // both in messageView and in an alert titled with the screen's name.
        setUrl(server.url().replace("translate_a", "nothing"));
        translate(R.id.action_trans_all_auto);
        String error = app.getString(R.string.translate_error_message);
        assertEquals(error, activity.messageView.getText().toString());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.translate_activity_name), shadowOf(alert).getTitle().toString());
        assertEquals(error, shadowOf(alert).getMessage().toString());

        noNetwork();
        open("Please hurry up now.");
        press(R.id.action_trans_all_ev);
        // Without a network no translator is created, and the message begins with the
        // no-connection text.
        assertNull(activity.translator);
        assertTrue(activity.messageView.getText().toString().startsWith("Không tìm thấy kết nối Internet."));
    }

    /** Only the sentence around the tapped word is sent; its result is cached until the source changes. */
    @Test
    public void translateSentenceUsesBoundsAndCache() throws Exception {
        open("Hello world. Please hurry up now.");
        press(R.id.action_trans_sentence);
        assertNull(activity.translator);  // nothing tapped yet

        tap("entry://20//hurry");
        translate(R.id.action_trans_sentence);
        String shown = "Please hurry up now.\n\nLàm ơn nhanh lên bây giờ.";
        // Only the tapped word's sentence is sent; the source sentence, a blank line and the
        // translation are shown together.
        assertEquals(shown, activity.translatedView.getText().toString());
        assertEquals(1, activity.translationCache.items.size());
        // The cached span runs from 12, just after "Hello world.", to 33, the text's length, so it
        // includes the space before "Please".
        assertNotNull(activity.translationCache.find(12, 33));

        server.stop();
        noNetwork();
        tap("entry://20//hurry");
        press(R.id.action_trans_sentence);
        // With both the server and the network gone, the repeat can only come from the cache.
        assertEquals(shown, activity.translatedView.getText().toString());

        ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        cb.setPrimaryClip(ClipData.newPlainText("x", "Good dog."));
        press(R.id.action_trans_paste);
        // Pasting replaces the source, which empties the cache and relinks the new text, with
        // "dog" at index 5.
        assertTrue(activity.translationCache.items.isEmpty());
        assertTrue(page().contains("entry://5//dog"));
    }

    @Test
    public void copyAndEditTheTranslation() throws Exception {
        open("Please hurry up now.");
        translate(R.id.action_trans_all_ev);
        press(R.id.action_trans_copy);
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("qd", clip.getDescription().getLabel());
        assertEquals("Làm ơn nhanh lên bây giờ.", clip.getItemAt(0).getText());
        assertEquals("Đã sao chép.", ShadowToast.getTextOfLatestToast());

        press(R.id.action_trans_edit);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslateActivityEdit.class.getName(), next.getComponent().getClassName());
        // Edit hands the source, not the translation, to the editor through pendingText.
        assertEquals("Please hurry up now.", TranslateActivityEdit.pendingText);
    }

    /** Mark/unmark follow the stored favourite; speaking shows its progress on the speak item. */
    @Test
    public void markUnmarkAndSpeakTheEntry() throws Exception {
        open("A good dog.");
        tap("entry://7//dog");
        // favoriteState changes asynchronously after the lookup, so the test waits for it before
        // reading the menu.
        waitFor(() -> activity.favoriteState == FavoriteState.isNotFavorite);
        assertTrue(item(R.id.action_trans_mark).isVisible() && item(R.id.action_trans_mark).isEnabled());
        assertFalse(item(R.id.action_trans_unmark).isVisible());

        press(R.id.action_trans_mark);
        waitFor(() -> activity.favoriteState == FavoriteState.isFavorite);
        assertTrue(item(R.id.action_trans_unmark).isVisible());
        assertFalse(item(R.id.action_trans_mark).isVisible());
        try (Cursor c = Global.favorites.getDatabase().db.rawQuery("select word from fv", null)) {
            assertTrue(c.moveToFirst());
            // The stored row is the direction letter 'e' followed by the word.
            assertEquals("edog", c.getString(0));
        }

        press(R.id.action_trans_unmark);
        waitFor(() -> activity.favoriteState == FavoriteState.isNotFavorite);
        assertTrue(item(R.id.action_trans_mark).isEnabled());

        noNetwork();
        press(R.id.action_trans_speak);
        boolean sawProgress = false;
        // Pumps the main looper by hand instead of using waitFor, so the short-lived progress view
        // on the speak item can be seen between tasks. It runs at most 1000 rounds and sleeps 10
        // ms only when the looper is idle.
        for (int i = 0; i < 1000 && !finished(activity.readerPanel.pronunciationTask); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            sawProgress |= item(R.id.action_trans_speak).getActionView() != null;
        }
        assertTrue(sawProgress);
        // Without a network the speech task still ends; afterwards the progress view is removed
        // and the item is enabled again.
        assertNull(item(R.id.action_trans_speak).getActionView());
        assertTrue(item(R.id.action_trans_speak).isEnabled());
    }

    /** A cancelled translation, by its dialog or by a paste, shows no error and leaves no result behind. */
    @Test
    public void cancelOrPasteDropsTheRunningTranslation() throws Exception {
        open("Please hurry up now.");
        press(R.id.action_trans_all_ev);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        activity.translator.onCancel(progress);  // the dialog's cancel listener
        waitFor(() -> finished(activity.translator.task));
        assertFalse(progress.isShowing());
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());  // no error alert after it
        assertEquals(HINT, activity.messageView.getText().toString());
        assertNull(activity.translatedText);

        press(R.id.action_trans_all);
        // Kept in a local so the wait below follows this task even after the paste.
        TranslateHelper.TranslateTask running = activity.translator.task;
        ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        cb.setPrimaryClip(ClipData.newPlainText("x", "Good dog."));
        press(R.id.action_trans_paste);
        waitFor(() -> finished(running));
        // The paste drops the running result, and translating the new text afterwards works as
        // usual.
        assertNull(activity.translatedText);
        translate(R.id.action_trans_all_ev);
        assertEquals("Tốt con chó.", activity.translatedView.getText().toString());
    }

    @Test
    public void backCancelsTheTaskAndCloses() throws Exception {
        open("Please hurry up now.");
        press(R.id.action_trans_all_ev);
        activity.onBackPressed();
        // Back cancels the running task before finishing, and the wait lets the task reach
        // FINISHED before the test ends.
        assertTrue(activity.translator.task.isCancelled());
        assertTrue(activity.isFinishing());
        waitFor(() -> finished(activity.translator.task));
    }
}
