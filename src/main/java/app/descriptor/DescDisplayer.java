/*
 * Shows a dictionary entry in a WebView inside an action panel, with pronunciation playback, a
 * favorites toggle and a back stack of earlier pages. showWord starts a WordLoadTask that looks
 * the word up off the UI thread under Global.lock. Its onPostExecute pushes the current page onto
 * a 20-slot PronunciationHistory, attaches a fresh WebView, loads the HTML and re-queries the
 * favorite state. Favorite requests go through FavoriteManager with favoriteCallback, and
 * updateFavoriteButtons repaints the menu only when the shown state changes. markShown clears the
 * word and rebinds the lookup, while markHidden and resetState stop speech, cancel tasks and
 * destroy WebViews; the alive flag makes late task callbacks return early.
 */
package app.descriptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import app.dictionary.AppConfig;
import app.dictionary.DictionaryLookup;
import app.dictionary.WordResult;
import app.navigation.ActionPanel;
import codec.Punycode;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.favorite.FavoriteManager;
import com.app.navigationdrawer.ActionBarDrawerToggle;
import com.gg.app.quickdic.searchable.SearchDisplayer;
import com.gg.app.qd.ev.translatemode.DescriptionDisplayer;
import com.gg.app.qd.ev.translatemode.TranslateActivity;

import actionbar.ActionBarHelper;
import ui.util.DecodeException;
import ui.util.KeyboardUtils;

/**
 * DescFragment without Fragment
 */
public class DescDisplayer extends ActionPanel implements PronunciationTask.TaskCallback {

    /**
     * Receives FavoriteManager results. Each handler with logic returns early unless the panel is
     * alive and wordHash equals currentLanguage() followed by the current word, so a late reply
     * for an earlier word cannot change the buttons. For example, word "cat" with language 'e'
     * only accepts the hash "ecat".
     */
    public final FavoriteManager.FavoriteCallback favoriteCallback = new FavoriteManager.FavoriteCallback() {
        @Override
        public void onLoaded(boolean query) {
        }

        @Override
        public void onFavoriteQueried(String wordHash, boolean exists) {
            // Callbacks act only while the panel is alive; the constructor sets it.
            if (!alive) {    // for background task
                return;
            }
            Log.i("DESC DISPLAYER", "on check fav " + word + " " + exists);

            if (!word.contentEquals(wordHash.substring(1))) { // hash = 1 char lang + word
                return;
            }
            if (wordHash.charAt(0) != currentLanguage()) {
                return;
            }
            favState = exists ? FavoriteManager.FavoriteState.isFavorite : FavoriteManager.FavoriteState.isNotFavorite;
            updateFavoriteButtons(favState, menu);
        }

        @Override
        public void onFavoriteAdded(String wordHash, boolean success) {
            if (!alive) {    // for background task
                return;
            }
            Log.i("DESC DISPLAYER", "on ins fav " + word + " " + success);

            if (!word.equals(wordHash.substring(1))) {
                return;
            }
            if (wordHash.charAt(0) != currentLanguage()) {
                return;
            }
            if (success) {
                favState = FavoriteManager.FavoriteState.isFavorite;
                updateFavoriteButtons(favState, menu);
            } else {
                String msg = "Kh\u00f4ng th\u00ea\u0309 th\u00eam t\u01b0\u0300 '" + word
                        + "' va\u0300o danh sa\u0301ch \u0110a\u0301nh d\u00e2\u0301u!";
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();    // failed
                refreshFavoriteState();
            }
        }

        @Override
        public void onFavoriteRemoved(String wordHash, boolean success) {
            if (!alive) {    // for background task
                return;
            }
            Log.i("DESC DISPLAYER", "on del fav " + word + " " + success);
            if (!word.equals(wordHash.substring(1))) {
                return;
            }
            if (wordHash.charAt(0) != currentLanguage()) {
                return;
            }
            if (success) {
                favState = FavoriteManager.FavoriteState.isNotFavorite;
                updateFavoriteButtons(favState, menu);
            } else {
                String msg = "Kh\u00f4ng th\u00ea\u0309 x\u00f3a t\u01b0\u0300 '" + word
                        + "' trong danh sa\u0301ch \u0110a\u0301nh d\u00e2\u0301u!";
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();    // no word existed
                refreshFavoriteState();
            }
        }

        @Override
        public void onFavoriteDeleted(String s, boolean b) {

        }

        @Override
        public void onFavoritesCleared(boolean b) {
        }

        @Override
        public void onCancel() {
        }
    };
    public final DescHost host;
    public final Activity activity;
    public final TextView titleView;
    /**
     * Rebound from Global.currentDictionary in both markShown and showWord, so a dictionary switch
     * takes effect on the next lookup.
     */
    public DictionaryLookup dictionaryLookup;
    /**
     * The latest lookup. Several methods treat a status other than FINISHED as "busy", which
     * blocks mark/unmark and changes how back behaves.
     */
    public WordLoadTask wordTask;
    public final ProgressBar progressBar;
    public PronunciationTask speechTask;
    public final ImageButton speakButton;
    public final ProgressBar speakProgress;
    public final WebViewClient linkClient;
    /**
     * The word whose page is currently shown. It is null after markShown until the first lookup
     * completes, which lets showWord reload the same word.
     */
    public String word;
    public String html;
    public final ViewGroup container;
    public final PronunciationHistory history;
    public Menu menu;
    public PronunciationItem speakItem;
    public FavoriteManager favoriteManager;
    /**
     * Last known favorite state of the current word. shownFavState is what the menu currently
     * shows, and setting it to null forces the next update to repaint.
     */
    public FavoriteManager.FavoriteState favState;
    public FavoriteManager.FavoriteState shownFavState;
    /**
     * Gates the speak progress swap in showProgress/hideProgress and the automatic pronunciation
     * fetch after a page loads.
     */
    public boolean speakEnabled;
    /**
     * Counts search-button taps so the tip dialog can appear on the third one.
     */
    public int searchTapCount;
    public WebView webView;

    /**
     * Gives 'e' only when the current dictionary name equals the literal shown, otherwise 'v'.
     * This char is the first character of every favorite hash checked in favoriteCallback.
     */
    public final char currentLanguage() {
        return Global.currentDictionary.dictName.equals("Từ điển Anh - Việt") ? 'e' : 'v';
    }

    /**
     * Reveals the page and hides the page spinner. hideProgress only changes the speak controls
     * when speakEnabled is set.
     */
    public final void showWebContent() {
        if (webView != null && webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout.
     */
    public final void setSpeakVisible(boolean visible) {
        speakButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        speakEnabled = visible;
    }

    /**
     * Handles back navigation. With currentIndex -1 (empty history) it returns to search,
     * otherwise it pops one page. It always reports the event as handled.
     */
    @Override
    public boolean hasMenu() {
        boolean backToParent = history.currentIndex < 0;
        if (backToParent) {
            Log.i("DESC DISPLAYER", "back to search");
            host.navigateSearch(SearchDisplayer.ExitReason.backByBackButton);
        }
        else {
            popHistory();
        }
        return true;
    }

    @Override
    public final boolean populateMenu(Menu menu) {
        Log.i("DESC DISPLAYER", "on create menu");
        activity.getMenuInflater().inflate(R.menu.desc_menu, menu);
        this.menu = menu;
        if (wordTask != null && wordTask.getStatus() != AsyncTask.Status.FINISHED) {
            // still loading;
            favState = FavoriteManager.FavoriteState.notCheckedYet;
        }
        // The new menu shows its own default items, so the state is applied to it afresh.
        shownFavState = null;
        updateFavoriteButtons(favState != null ? favState : FavoriteManager.FavoriteState.notCheckedYet, this.menu);
        return true;
    }

    @Override
    public final void resetState() {
        stopSpeech();
        cancelTasks();
        clearWebViews(null);
        super.resetState();
    }

    @Override
    public final void markHidden() {
        shown = false;
        stopSpeech();
        cancelTasks();
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.flingScroll(0, 0);
        }
        clearWebViews(webView);
        View toolbar = host.getToolbar();
        if (toolbar != null) {
            toolbar.setOnClickListener(null);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                hasMenu();
                return true;
            case R.id.action_search:
                host.navigateSearch(SearchDisplayer.ExitReason.backBySearchButton);
                // The tip shows on exactly the third tap while AppConfig.showTip1 is set. The
                // counter keeps rising afterward, and the preference is committed so the tip stays
                // off in later sessions.
                if (++searchTapCount == 3 && AppConfig.showTip1) {
                    SharedPreferences.Editor edit = PreferenceManager.
                            getDefaultSharedPreferences(activity.getApplicationContext()).edit();
                    edit.putBoolean("pref_key_show_tip_1", false);
                    edit.commit();
                    AppConfig.showTip1 = false;
                    new AlertDialog.Builder(activity)
                            .setTitle("Mẹo")
                            .setMessage("Bấm vào thanh tiêu đề để trở lại màn hình tìm kiếm nhanh hơn.")
                            .setIcon(R.drawable.ic_lightbulb_outline_black_48dp)
                            .setNeutralButton("Đồng ý", null)
                            .show();
                }
                return true;
            case R.id.action_mark:
                // Mark is ignored while a lookup runs, since word may not match the page about to
                // appear. Pending favorite tasks are cancelled so an older reply cannot overwrite
                // the result, and notCheckedYet disables mark until the callback arrives.
                boolean busyOnMark = wordTask != null && wordTask.getStatus() != AsyncTask.Status.FINISHED;
                if (!busyOnMark) {
                    char language = currentLanguage();
                    favoriteManager.callback = favoriteCallback;
                    favoriteManager.cancelTasks();
                    favoriteManager.addFavorite(word, language);
                    favState = FavoriteManager.FavoriteState.notCheckedYet;
                    updateFavoriteButtons(favState, menu);
                }
                return true;
            case R.id.action_unmark:
                // Same guard and sequence as marking, but removes the favorite.
                boolean busyOnUnmark = wordTask != null && wordTask.getStatus() != AsyncTask.Status.FINISHED;
                if (!busyOnUnmark) {
                    char language = currentLanguage();
                    favoriteManager.callback = favoriteCallback;
                    favoriteManager.cancelTasks();
                    favoriteManager.removeFavorite(word, language);
                    favState = FavoriteManager.FavoriteState.notCheckedYet;
                    updateFavoriteButtons(favState, menu);
                }
                return true;
        }
        return true;
    }

    @Override
    public final void onExit() {
        host.navigateSearch(SearchDisplayer.ExitReason.backByNewDic);
    }

    @Override
    public final void onResumePanel() {
        // The keyboard is hidden now and again 100 ms later on the container's handler.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        KeyboardUtils.hideKeyboard(activity);
        host.getContainer().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(activity);
            }
        }, 100);

        Log.i("DESC DISPLAYER", "on resume");
        // Favorite state is synchronized straight from Global.favorites.contains instead of an
        // async query. The hash is built as language plus word so the callback's checks accept it.
        if (word != null && favoriteCallback != null) {
            // check for synchronization
            favoriteCallback.onFavoriteQueried(currentLanguage() + word, Global.favorites.contains(word, currentLanguage()));
        }
    }

    @Override
    public final void markShown() {

        Log.i("DESC DISPLAYER", "on show");

        shown = true;

        ActionBarHelper bar = host.getActionBarHelper();
        ActionBarDrawerToggle toggle = host.getDrawerToggle();
        if (bar != null && toggle != null) {

            bar.setTitle("Quay lại");
            toggle.setDrawerIndicatorEnabled(false);

            View drawerLayout = toggle.drawerLayout;
            Drawable newIcon = ResourcesCompat.getDrawable(drawerLayout.getResources(), R.drawable.abc_ic_ab_back_material, drawerLayout.getContext().getTheme());
            if (newIcon == null) {
                toggle.drawerImage = toggle.delegate.getThemeUpIndicator();
                toggle.hasCustomIcon = false;
            } else {
                toggle.drawerImage = newIcon;
                toggle.hasCustomIcon = true;
            }
            if (!toggle.drawerIndicatorEnabled) {
                toggle.setActionBarUpIndicator(toggle.drawerImage, 0);
            }
            toggle.toolbarNavigationClickListener = new CloseSearchClickListener(this);

            Toolbar toolbar = host.getToolbar();
            if (toolbar != null) {
                toolbar.setOnClickListener(new ToolbarBackClickListener(this, toolbar));
            }
        }

        speakItem = null;
        word = null;
        dictionaryLookup = Global.currentDictionary.getWordIndex();
        favoriteManager = Global.favorites;
    }

    /**
     * With destroyOld false, the old WebView is only detached, which keeps a view still referenced
     * from history usable by popHistory.
     */
    public final void recreateWebView(boolean destroyOld) {
        if (webView != null && webView.getParent() == container) {
            container.removeView(webView);
            if (destroyOld) {
                webView.destroy();
            }
        }
        webView = new WebView(activity);
        DescriptionDisplayer.configureWebView(webView, linkClient);
        container.addView(webView);
    }

    /**
     * Cancels pending favorite tasks, starts an async query for the current word and disables the
     * mark item until favoriteCallback answers.
     */
    public final void refreshFavoriteState() {
        char language = currentLanguage();
        favoriteManager.callback = favoriteCallback;
        favoriteManager.cancelTasks();
        favoriteManager.queryFavorite(word, language);
        favState = FavoriteManager.FavoriteState.notCheckedYet;
        updateFavoriteButtons(favState, menu);
        Log.i("DESC DISPLAYER", "check fav " + word);
    }

    /**
     * Only runs for dictionaries whose direction is 'e'. It fetches pronunciation automatically
     * only on a connected Wi-Fi network, and with userRequested false the result is stored but not
     * played.
     */
    public final void reloadIfWifi() {
        if (Global.currentDictionary.direction != 'e') {
            return;
        }
        stopSpeech();
        ConnectivityManager connManager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        boolean online = networkInfo != null && networkInfo.isConnected();
        boolean wifiOn = online && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        if (wifiOn)
            startSpeechTask(false, false);
    }

    /**
     * With exclude null, every history WebView is destroyed and the stack is emptied. Otherwise
     * history slots are still emptied, but the excluded view is not destroyed. In both cases
     * currentIndex ends at -1, and the current webView is destroyed unless it is the excluded one.
     */
    public final void clearWebViews(WebView exclude) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof WebView && !v.equals(exclude)) {
                container.removeViewAt(i);
            }
        }

        if (history != null && history.currentIndex >= 0) {
            PronunciationHolder[] items = history.history;
            if (exclude == null) {
                // 20 is the number of history slots walked here and in onPostExecute.
                for (int i = 0; i < 20; i++) {
                    PronunciationHolder item = items[i];
                    if (item != null) {
                        item.webView.destroy();
                        item.webView = null;
                        item.word = null;
                        item.item = null;
                        items[i] = null;
                    }
                }
                history.currentIndex = -1;
            }
            else {
                for (int i = 0; i < 20; i++) {
                    PronunciationHolder item = items[i];
                    if (item != null) {
                        WebView itemView = item.webView;
                        if (itemView != exclude && itemView != null) {
                            itemView.destroy();
                            item.webView = null;
                            item.word = null;
                            item.item = null;
                            items[i] = null;
                        } else {
                            items[i] = null;
                            Log.i("stack cleared", "except " + i);
                        }
                    }
                }
                history.currentIndex = -1;
                Log.i("stack cleared", "done");
            }
        }

        if (webView != null && webView != exclude) {
            webView.destroy();
        }
    }

    /**
     * Used when a clipboard lookup finds nothing. The raw text goes to TranslateActivity under the
     * extra "st", and the panel returns to search.
     */
    public void startTranslate(String text) {
        Intent intent = new Intent(activity, TranslateActivity.class);
        intent.putExtra("st", text);
        activity.startActivity(intent);
        host.navigateSearch(SearchDisplayer.ExitReason.backBySearchButton);
    }

    @Override
    public final View createView() {
        return view;
    }

    /**
     * Inflates the layout with the configured background colour. container is the progress bar's
     * parent, where WebViews are added and removed. alive is set last, after every view and
     * listener exists.
     */
    public DescDisplayer(Activity activity, DescHost host) {
        Log.i("DESC DISPLAYER", "contrustor");
        this.activity = activity;
        this.host = host;
        view = activity.getLayoutInflater().inflate(R.layout.v3_desc_content, host.getContainer(), false);

        int bgColor = Color.parseColor(AppConfig.fontCache.backgroundColor);
        view.setBackgroundColor(bgColor);

        titleView = (TextView) view.findViewById(R.id.titleWord);
        speakButton = (ImageButton) view.findViewById(R.id.speak);
        speakProgress = (ProgressBar) view.findViewById(R.id.speakProgress);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        container = (ViewGroup) progressBar.getParent();

        // Four cases: a cached error item falls back to text-to-speech, and a cached item is
        // played. If playback throws, the task is restarted with reload true and media is
        // released. With no cached item, a user-requested fetch starts.
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean playFailed = false;
                if (speakItem != null) {
                    if (PronunciationManager.isErrorItem(speakItem)) {
                        PronunciationTask.manager.speak(word);
                        return;
                    }
                    try {
                        PronunciationTask.manager.playSound(speakItem);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Global.reportCrash();
                        playFailed = true;
                    }
                }
                if (!playFailed) {
                    startSpeechTask(true, false);
                } else {
                    startSpeechTask(true, true);
                    if (PronunciationTask.manager != null) {
                        PronunciationTask.manager.releaseMedia();
                    }
                }
            }
        });

        // Tapping the title acts like the speak button, but only while that button is visible and
        // enabled.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speakButton.getVisibility() == View.VISIBLE && speakButton.isEnabled()) {
                    speakButton.performClick();
                }
            }
        });

        linkClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String[] split = url.split("://");
                if (split.length != 2 || split[1] == null || split[0] == null) {
                    return true;
                }
                if (split[1].startsWith("xn--")) {
                    try {
                        split[1] = Punycode.decode(split[1].substring(4));
                    } catch (DecodeException e) {
                        e.printStackTrace();
                        Global.reportCrash();
                    }
                }
                if (split[0].equals("entry")) {
                    // normal word
                    if (!split[1].equalsIgnoreCase(word)) {
                        showWord(split[1], false);
                    }
                }

                return true;
            }
        };
        history = new PronunciationHistory();
        favState = FavoriteManager.FavoriteState.notCheckedYet;
        shownFavState = favState;
        alive = true;
    }

    @Override
    public final void showResult(PronunciationItem result, boolean speak) {
        if (!alive) {    // for background task
            return;
        }
        speakButton.setEnabled(true);
        if (result == null || PronunciationManager.isErrorItem(result)) {
            Log.e("DESC DISPLAYER", "pItem return null");
            if (speak && word != null) {
                PronunciationTask.manager.speak(word);
            }
            speakItem = result;
            return;
        }
        speakItem = result;
        if (!speak) {
            return;
        }
        try {
            PronunciationTask.manager.playSound(result);
        } catch (Exception e) {
            Log.e("DESC DISPLAYER", "speak error");
            e.printStackTrace();
            Global.reportCrash();
        }

    }

    @Override
    public final void showProgress() {
        if (alive && speakEnabled) {
            speakProgress.setVisibility(View.VISIBLE);
            speakButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void hideProgress() {
        if (alive && speakEnabled) {
            speakProgress.setVisibility(View.GONE);
            speakButton.setVisibility(View.VISIBLE);
            speakButton.setEnabled(true);
        }
    }

    /**
     * If a lookup is running with the page hidden, back just reveals the current page instead of
     * popping. Otherwise the top entry is taken and the index decremented. The current WebView is
     * destroyed, the stored one is reattached, and its word and pronunciation item are restored.
     * Favorite state is re-queried, and pronunciation is refetched on Wi-Fi if the stored item is
     * unusable.
     */
    public final void popHistory() {
        stopSpeech();
        cancelTasks();
        if (history.currentIndex < 0) {  // return to search
            return;
        }
        Log.i("DESC DISPLAYER", "pop");
        if (wordTask != null && wordTask.getStatus() != AsyncTask.Status.FINISHED && webView.getVisibility() != View.VISIBLE) {
            // cancel and show current word
            showWebContent();
            return;
        }

        PronunciationHistory stack = history;
        PronunciationHolder[] items = stack.history;
        PronunciationHolder entry = null;
        if (stack.currentIndex >= 0) {
            entry = items[stack.currentIndex];
            stack.currentIndex--;
        }

        WebView targetView = entry.webView;
        if (webView != null && webView.getParent() == container) {
            container.removeView(webView);
            webView.destroy();
        }
        webView = targetView;
        // add webView to container
        container.addView(webView);
        word = entry.word;
        if (titleView != null)
            titleView.setText(word);

        refreshFavoriteState();
        Log.i("DESC DISPLAYER", "pop " + favState);
        speakItem = entry.item;

        if (speakEnabled && (speakItem == null || PronunciationManager.isErrorItem(speakItem))) {
            reloadIfWifi();
        }
    }

    /**
     * No-op when the menu is missing, the panel is hidden, either item is absent or the state
     * equals shownFavState. isFavorite shows unmark only, isNotFavorite shows an enabled mark, and
     * notCheckedYet shows a disabled mark.
     */
    public final void updateFavoriteButtons(FavoriteManager.FavoriteState newState, Menu menu) {
        if (menu == null) {
            return;
        }
        if (!shown) {
            return;
        }
        MenuItem markItem = menu.findItem(R.id.action_mark);
        if (markItem == null) {
            return;
        }
        MenuItem unmarkItem = menu.findItem(R.id.action_unmark);
        if (unmarkItem == null) {
            return;
        }
        if (shownFavState != null && shownFavState.equals(newState)) {
            // not changed
            return;
        }
        // update
        Log.i("DESC DISPLAYER", "fv button set: " + newState);
        switch (newState) {
            case isFavorite:
                unmarkItem.setEnabled(true).setVisible(true);
                markItem.setVisible(false);
                break;
            case isNotFavorite:
                unmarkItem.setVisible(false);
                markItem.setEnabled(true).setVisible(true);
                break;
            case notCheckedYet:
                unmarkItem.setVisible(false);
                markItem.setEnabled(false).setVisible(true);
        }
        shownFavState = newState;
    }

    public final void showWord(String word, boolean fromClipboard) {
        dictionaryLookup = Global.currentDictionary.getWordIndex();
        favoriteManager = Global.favorites;
        Log.i("DESC DISPLAYER", "set word: " + word);
        // A link or history request for the word already shown is ignored. A clipboard request
        // always reloads and shows its text as the title straight away.
        if (!fromClipboard) {
            if (this.word != null && word.equals(this.word)) {
                // do nothing
                return;
            }
        }
        if (fromClipboard && titleView != null) {
            titleView.setText(word); // temporary
        }
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            // hide contents
            webView.setVisibility(View.GONE);
        }
        // Hides the page and disables speak and mark until the lookup finishes or is cancelled.
        progressBar.setVisibility(View.VISIBLE);
        speakButton.setEnabled(false);
        updateFavoriteButtons(FavoriteManager.FavoriteState.notCheckedYet, menu);
        // A clipboard request clears the pronunciation and cancels every task. A link request
        // cancels only the previous lookup and lets pronunciation work continue.
        if (fromClipboard) {
            speakItem = null;
        }
        if (fromClipboard) {
            // new item
            cancelTasks();
        }
        else {
            if (wordTask != null) {
                wordTask.cancel(false);
            }
        }

        wordTask = new WordLoadTask(word, fromClipboard);
        wordTask.execute();
    }

    /**
     * Releases media and stops text-to-speech, but only when PronunciationTask.manager exists.
     */
    public final void stopSpeech() {
        if (PronunciationTask.manager != null) {
            PronunciationTask.manager.releaseMedia();
            TextToSpeech tts = PronunciationManager.tts;
            if (tts != null) {
                tts.stop();
            }
        }
    }

    public final void startSpeechTask(boolean userRequested, boolean reload) {
        // A cancelled AsyncTask keeps a status other than FINISHED until it winds down. In that
        // case no second task starts, and a user tap falls back to text-to-speech. The thread-pool
        // executor lets the fetch run alongside a WordLoadTask instead of waiting behind it.
        if (speechTask != null) {
            speechTask.cancel(true);
        }
        if (speechTask != null && speechTask.getStatus() != AsyncTask.Status.FINISHED) {
            // maybe still busy
            if (userRequested) {
                PronunciationTask.manager.speak(word);
            }
            return;
        }
        speechTask = new PronunciationTask(activity.getApplicationContext(), this, userRequested, reload);
        speechTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, word);
        speakButton.setEnabled(false);
    }

    /**
     * cancel(false) lets a running lookup finish but routes it to onCancelled instead of
     * onPostExecute. The speech task is interrupted outright.
     */
    public final void cancelTasks() {    // interrupt word and pronun tasks but not update title yet
        if (wordTask != null) {
            wordTask.cancel(false);
        }
        if (speechTask != null) {
            speechTask.cancel(true);    // interrupt now, even running
        }
        if (favoriteManager != null) {
            favoriteManager.cancelTasks();
        }
    }

    /**
     * Supplied by the owning screen: the container, action bar pieces and navigation back to
     * search.
     */
    public interface DescHost {
        ViewGroup getContainer();

        ActionBarHelper getActionBarHelper();

        void navigateSearch(SearchDisplayer.ExitReason reason);

        Toolbar getToolbar();

        ActionBarDrawerToggle getDrawerToggle();

        ActionPanel getCurrentDisplayer();
    }

    /**
     * fromClipboard is set for clipboard requests, which replace the current page instead of
     * pushing history.
     */
    public final class WordLoadTask extends AsyncTask<Void, Void, WordResult> {
        public final String word;
        public final boolean fromClipboard;

        public WordLoadTask(String word, boolean fromClipboard) {
            this.fromClipboard = fromClipboard;
            this.word = word;
        }

        @Override
        protected WordResult doInBackground(Void... params) {
            Log.i("DESC LOADER", "start task");
            WordResult result = null;
            if (isCancelled()) {
                return result;
            }
            synchronized (Global.lock) {
                try {
                    result = dictionaryLookup.lookup(word, false, DescDisplayer.this.word, fromClipboard, AppConfig.fontCache);
                    if (result == null) {
                        // query in nocase
                        Log.i("DESC LOADER", "start no case search");
                        result = dictionaryLookup.lookup(word, true, DescDisplayer.this.word, fromClipboard, AppConfig.fontCache);
                        if (result == null) {
                            Log.i("DESC LOADER", "word not found");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Global.reportCrash();
                    Log.i("DESC LOADER", "error");
                }
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            if (alive) {
                showWebContent();
                updateFavoriteButtons(favState, menu);
            }
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(WordResult result) {
            super.onPostExecute(result);
            if (!alive) {    // for background task
                return;
            }
            Log.i("DESC DISPLAYER", "on desc loader finished");
            if (!alive) {
                return;
            }
            showWebContent();
            updateFavoriteButtons(favState, menu);

            if (result == null || result.html == null) {
                if (fromClipboard) {
                    startTranslate(word);
                }
                return;
            }
            if (DescDisplayer.this.word != null && result.word.equals(DescDisplayer.this.word) && !fromClipboard) {
                return;
            }

            boolean historyReady = false;
            // Before the new page replaces the current one, the current page is pushed onto
            // history unless the top entry already holds this word. Clipboard loads never
            // push.
            if (!fromClipboard && webView != null && history != null) {
                // historyReady is true when the top slot already holds the current word, which
                // stops the same page being pushed twice.
                int idx = history.currentIndex;
                historyReady = (idx >= 0 && idx < 20 ? history.history[idx] : null) != null &&
                        (idx >= 0 && idx < 20 ? history.history[idx] : null).word.equals(DescDisplayer.this.word);
                if (!historyReady) {
                    Log.i("DESC DISPLAYER", "push " + favState);
                    PronunciationHolder entry = new PronunciationHolder(DescDisplayer.this.word, webView, speakItem);
                    PronunciationHistory stack = history;
                    PronunciationHolder[] items = stack.history;
                    // With all 20 slots used (index 19), the oldest page is destroyed and every
                    // entry shifts down one. The push then lands back at index 19.
                    if (stack.currentIndex >= 19) {
                        PronunciationHolder item = items[0];
                        item.webView.destroy();
                        item.webView = null;
                        item.word = null;
                        item.item = null;
                        for (int i = 0; i < 19; i++) {
                            items[i] = items[i + 1];
                        }
                        stack.currentIndex--;
                    }
                    // Normalizes any negative index to -1 so the pre-increment below writes slot
                    // 0.
                    if (stack.currentIndex < 0) {
                        stack.currentIndex = -1;
                    }
                    stack.history[++stack.currentIndex] = entry;
                }
            }
            // Counts attached WebViews for the log only.
            int count = 0;
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof WebView) {
                    count++;
                }
            }
            Log.i("DESC DISPLAYER", "webview count : " + count);

            DescDisplayer.this.word = result.word;
            html = result.html;

            // Records the word in the current dictionary's lookup history.
            Global.currentDictionary.getHistory().addEntry(DescDisplayer.this.word);

            if (titleView != null)
                titleView.setText(DescDisplayer.this.word);

            // go through history to determine whether need to create a new webview

            if (webView != null || !fromClipboard) {
                // check
                boolean wasInHistory = false;
                if (history.currentIndex >= 0) {
                    PronunciationHistory stack = history;
                    PronunciationHolder[] items = stack.history;
                    for (int i = 0; i <= stack.currentIndex; i++) {
                        if (webView == items[i].webView) {
                            wasInHistory = true;
                            break;
                        }
                    }
                }
                // A link load always gets a fresh WebView, leaving the old one alive in history. A
                // clipboard load makes a new view only if the current one is referenced from
                // history; otherwise it reuses the current view. With no view at all, one is
                // created.
                if (wasInHistory || !fromClipboard) {
                    recreateWebView(false);
                }
            }
            else {
                recreateWebView(true);
            }

            count = 0;
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof WebView) {
                    count++;
                }
            }
            Log.i("DESC DISPLAYER", "webview count : " + count);
            // The asset base URL makes relative references in the entry HTML resolve to the app's
            // bundled assets.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

            speakButton.requestFocus();
            refreshFavoriteState();

            // The new word has no pronunciation yet. It is fetched automatically only when speak
            // is enabled and Wi-Fi is on.
            speakItem = null;
            if (speakEnabled) {
                reloadIfWifi();
            }
        }
    }

}
