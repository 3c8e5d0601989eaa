/*
 * Shows a dictionary entry in a WebView inside a container supplied by a DescriptionView, and
 * tracks the entry's favorite flag and pronunciation. setWord starts a WordLoader that looks the
 * word up in the background while holding Global.lock. Its onPostExecute, on the UI thread,
 * replaces the WebView, loads the HTML, records history and queries the favorite state. Favorite
 * requests go through the shared FavoriteManager, and its callbacks act only on keys that match
 * the current word. Pronunciation runs through PronunciationTask, which reports back through
 * showProgress, hideProgress and showResult. These callbacks do nothing once alive is false.
 */
package com.gg.app.qd.ev.translatemode;

import app.dictionary.AppConfig;
import app.dictionary.DictionaryLookup;
import app.dictionary.WordResult;
import app.descriptor.PronunciationItem;
import app.descriptor.PronunciationManager;
import app.descriptor.PronunciationTask;
import app.navigation.ActionPanel;
import codec.Punycode;
import ui.util.DecodeException;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.favorite.FavoriteManager;

public class DescriptionDisplayer extends ActionPanel implements PronunciationTask.TaskCallback
{




    /**
     * Stops speech and cancels every pending task before destroying the WebView, so no callback
     * can reach a dead view; clearing view makes show and hide no-ops until the next entry loads.
     */
    @Override
    public final void resetState()
    {
        stopSpeaking();
        cancelTasks();
        if (webView != null) {
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            view = null;
            webView = null;
        }
        super.resetState();
    }

    /**
     * Unlike hide, leaves visibility alone and only stops playback and pending work.
     */
    @Override
    public final void markHidden()
    {
        shown = false;
        stopSpeaking();
        cancelTasks();
    }

    /**
     * Does nothing before the first entry loads, because view is set only when a WebView is
     * created.
     */
    public final void show()
    {
        if (view == null)
        {
            return;
        }
        view.setVisibility(View.VISIBLE);

        shown = true;
    }


    // check if the word is favorite
    public final void checkFavorite()
    {
        char favType = getFavoriteType();
        favoriteManager.callback = favoriteListener;
        favoriteManager.cancelTasks();

        favoriteManager.queryFavorite(currentWord, favType);
        favoriteState = FavoriteManager.FavoriteState.notCheckedYet;
        descriptionView.setFavoriteState(favoriteState);
        Log.i("DESC DISPLAYER", "check fav " + currentWord);
    }

    public final void deleteFavorite()
    {
        // Ignored while a word load is still running, since currentWord may be about to change.
        if (wordLoadTask != null && wordLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        char favType = getFavoriteType();

        favoriteManager.callback = favoriteListener;
        favoriteManager.cancelTasks();

        favoriteManager.removeFavorite(currentWord, favType);
        favoriteState = FavoriteManager.FavoriteState.notCheckedYet;
        descriptionView.setFavoriteState(favoriteState);
        Log.i("DESC DISPLAYER", "del fav " + currentWord);
    }

    public final void insertFavorite()
    {
        // Same guard as deleteFavorite; the outcome arrives through onFavoriteAdded.
        if (wordLoadTask != null && wordLoadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            return;
        }
        char favType = getFavoriteType();

        favoriteManager.callback = favoriteListener;
        favoriteManager.cancelTasks();

        favoriteManager.addFavorite(currentWord, favType);
        favoriteState = FavoriteManager.FavoriteState.notCheckedYet;
        descriptionView.setFavoriteState(favoriteState);
        Log.i("DESC DISPLAYER", "insert fav " + currentWord);
    }



    /**
     * Starts loading a word; onFirstWord forces a full reset and a reload even for the word
     * already shown. For example, setWord("cat", false) while "cat" is displayed returns at once.
     */
    public final void setWord(String word, boolean onFirstWord)
    {
        dictionary = Global.currentDictionary.getWordIndex();
        favoriteManager = Global.favorites;

        Log.i("DESC DISPLAYER", "set word: " + word);
        if (!onFirstWord && currentWord != null && word.equals(currentWord))
        {
            return;
        }
        FavoriteManager.FavoriteState notCheckedYet = FavoriteManager.FavoriteState.notCheckedYet;
        if (onFirstWord)
        {
            Log.i("DESC DISPLAYER", "on first word");
            stopSpeaking();
            cancelTasks();
            currentItem = null;
            currentWord = null;
            favoriteState = notCheckedYet;
            dictionary = Global.currentDictionary.getWordIndex();
            favoriteManager = Global.favorites;
        }

        DescriptionDisplayer.DescriptionView view = descriptionView;
        view.setProgress(true, false);
        view.setBusy(true);
        view.setFavoriteState(notCheckedYet);
        if (onFirstWord) {
            currentItem = null;
        }
        // A replaced loader is cancelled without interruption, so its background lookup still
        // finishes but onCancelled runs instead of onPostExecute; on a first word, cancelTasks has
        // already done this.
        if (!onFirstWord && wordLoadTask != null)
        {
            wordLoadTask.cancel(false);
        }

        wordLoadTask = new WordLoader(word, onFirstWord);
        wordLoadTask.execute();
    }

    /**
     * Releases any playing media and stops text-to-speech, but only once a pronunciation manager
     * exists.
     */
    public final void stopSpeaking()
    {
        if (PronunciationTask.manager != null)
        {
            PronunciationTask.manager.releaseMedia();
            if (PronunciationManager.tts != null) {
                PronunciationManager.tts.stop();
            }
        }
    }

    @Override
    public final boolean hasMenu()
    {
        return false;
    }

    @Override
    public final boolean populateMenu(Menu menu){ return false; }


    @Override
    public final boolean onMenuItemSelected(MenuItem item) { return false; }

    /**
     * Called by PronunciationTask while it fetches audio; the busy flag blocks further actions
     * until hideProgress.
     */
    @Override
    public final void showProgress()
    {
        if (alive) {
            descriptionView.showActionProgress();
            descriptionView.setBusy(true);
        }
    }

    @Override
    public final void hideProgress()
    {
        if (alive) {
            descriptionView.hideActionProgress();
            descriptionView.setBusy(false);
        }
    }

    /**
     * A null or error item falls back to speaking currentWord with TTS when speech was asked for.
     * The item is stored either way, so speak() can later tell an error item apart from no item at
     * all. Playback failures are logged and reported, never thrown.
     */
    @Override
    public final void showResult(PronunciationItem item, boolean needSpeak)
    {
        if (!alive) {
            return;
        }
        descriptionView.setBusy(false);
        if (item == null || PronunciationManager.isErrorItem(item)) {
            Log.e("DESC DISPLAYER", "pItem return null");
            if (needSpeak && currentWord != null) {
                PronunciationTask.manager.speak(currentWord);
            }
            currentItem = item;
            return;
        }
        currentItem = item;
        if (!needSpeak) {
            return;
        }
        try {
            PronunciationTask.manager.playSound(item);
        } catch (Exception e) {
            Log.e("DESC DISPLAYER", "speak error");
            e.printStackTrace();
            Global.reportCrash();
        }
    }

    @Override
    public final void hide()
    {
        if (view == null)
        {
            return;
        }
        view.setVisibility(View.GONE);
        markHidden();
    }

    /**
     * Returns the current WebView, or null before any entry has loaded.
     */
    @Override
    public final View createView()
    {
        return view;
    }

    // reports the favorite state of the current word to the listener again
    @Override
    public final void onExit()
    {
        if (currentWord != null && favoriteListener != null)
        {
            // Builds the key as the type character followed by the word, e.g. 'e' and "cat" give
            // "ecat", the same form the listener splits apart.
            favoriteListener.onFavoriteQueried(getFavoriteType() + currentWord,
                    Global.favorites.contains(currentWord, getFavoriteType()));
        }
    }


    /**
     * Looks a word up off the UI thread and installs the result on it; a cancelled loader leaves
     * the display alone.
     */
    public final class WordLoader extends AsyncTask<Void, Void, WordResult>
    {

        @Override
        public final WordResult doInBackground(Void[] params)
        {
            Log.i("DESC LOADER", "start task");
            if(isCancelled())
                return null;
            // Holding Global.lock keeps this lookup from running at the same time as other code
            // that locks on it.
            synchronized (Global.lock)
            {
                try
                {
                    // Tries first with the second argument false and retries with it true only
                    // when nothing was found.
                    WordResult searchedWord = dictionary.lookup(word, false, currentWord, firstWord, AppConfig.quickSearchCache);
                    if (searchedWord == null)
                    {
                        Log.i("DESC LOADER", "start no case search");
                        searchedWord = dictionary.lookup(word, true, currentWord, firstWord, AppConfig.quickSearchCache);
                        if (searchedWord == null) {
                            Log.i("DESC LOADER", "word not found");
                        }
                    }
                    return searchedWord;
                } catch (Exception error){
                    error.printStackTrace();
                    Global.reportCrash();
                }
                Log.i("DESC LOADER", "error");
                return null;
            }
        }

        @Override
        public final void onPostExecute(WordResult wordResult)
        {
            super.onPostExecute(wordResult);
            if(alive)
            {
                descriptionView.setProgress(false, true);
                descriptionView.setBusy(false);
                descriptionView.setFavoriteState(favoriteState);
                // A missing entry shows the not-found screen only for a first word; otherwise the
                // previous entry stays on screen.
                if(wordResult == null || wordResult.html == null)
                {
                    if(firstWord)
                        descriptionView.showNotFound(word);
                    return;
                }
                // The lookup may return a different form than the one requested, so the comparison
                // uses the result's word: a link to "Cat" that resolves to the "cat" already shown
                // takes the else branch and only clears progress.
                if(currentWord == null || !wordResult.word.equals(currentWord) || firstWord)
                {
                    currentWord = wordResult.word;
                    currentHtml = wordResult.html;
                    Global.currentDictionary.getHistory().addEntry(currentWord);

                    // Both branches build a fresh WebView; the first also removes and destroys the
                    // attached one so only one stays in the container.
                    if((webView != null) && (container.indexOfChild(webView) != -1))
                    {
                        container.removeView(webView);
                        webView.destroy();
                        webView = new WebView(context);
                        configureWebView(webView, webViewClient);
                        container.addView(webView);
                        view = webView;
                        shown =  true;
                    }else
                    {
                        webView = new WebView(context);
                        configureWebView(webView, webViewClient);
                        container.addView(webView);
                        view = webView;
                        shown =  true;
                    }
                    // The asset base URL lets the entry HTML refer to files bundled in the app's
                    // assets.
                    webView.loadDataWithBaseURL("file:///android_asset/", currentHtml, "text/html", "UTF-8", null);
                    if(firstWord)
                        webView.flingScroll(0, 0);
                    descriptionView.showContent();

                    // Runs after currentWord is updated, so the query is made for the new word.
                    checkFavorite();

                    // Cleared so that speak() fetches pronunciation for the new word instead of
                    // replaying the old one.
                    currentItem = null;
                    // For direction 'e', the pronunciation is preloaded without speaking, and only
                    // on Wi-Fi.
                    if(Global.currentDictionary.direction == 'e')
                    {
                        stopSpeaking();
                        // Preloading happens only when the active network is connected and is
                        // Wi-Fi; with no active network nothing is fetched.
                        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        boolean useWifi = false;
                        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
                        if(networkinfo != null && networkinfo.isConnected() && networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
                            useWifi = true;
                        if(useWifi)
                            loadPronunciation(false, false);
                    }
                }
                else
                {
                    descriptionView.setProgress(false, true);
                }
            }
        }

        /**
         * Runs instead of onPostExecute after cancel, restoring the progress and favorite
         * indicators that setWord changed.
         */
        @Override
        public final void onCancelled()
        {
          if(alive)
          {
              descriptionView.setProgress(false, true);
              descriptionView.hideActionProgress();
              descriptionView.setFavoriteState(favoriteState);
          }
          super.onCancelled();
        }

        public final boolean firstWord;
        public final String word;

        public WordLoader(String word, boolean firstWord)
        {
            this.firstWord = firstWord;
            this.word = word;
        }
    }


    /**
     * The word loader is cancelled without interruption, but the pronunciation task may be
     * interrupted mid-download.
     */
    public final void cancelTasks()
    {
        if (wordLoadTask != null)
        {
            wordLoadTask.cancel(false);
        }
        if (this.pronunciationTask != null)
        {
            pronunciationTask.cancel(true);
        }
        if(favoriteManager != null)
            favoriteManager.cancelTasks();
    }

    public final char getFavoriteType()
    {
        String name = Global.currentDictionary.dictName;
        // Returns 'e' only when the current dictionary's name equals this exact title and 'v' for
        // any other name; the character prefixes every favorite key.
        return name.equals("T\u1eeb \u0111i\u1ec3n Anh - Vi\u1ec7t") ? 'e' : 'v';
    }

    /**
     * Replays a stored good item, speaks an error item with TTS, and loads pronunciation when no
     * item is stored. If playback throws, it reloads with stopOnError set and releases the media
     * player.
     */
    public final void speak()
    {
        boolean failed = false;
        if (currentItem != null) {
            if (PronunciationManager.isErrorItem(currentItem)) {
                PronunciationTask.manager.speak(currentWord);
                return;
            }
            try {
                PronunciationTask.manager.playSound(currentItem);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Global.reportCrash();
                failed = true;
            }
        }
        if (failed) {
            loadPronunciation(true, true);
            if (PronunciationTask.manager != null) {
                PronunciationTask.manager.releaseMedia();
                return;
            }
            return;
        }
        loadPronunciation(true, false);
    }

    /**
     * Cancels any running task first. A new task starts only if there is none or the old one has
     * FINISHED. If the cancelled task is still running, no new task starts, and when speech is
     * wanted TTS speaks currentWord directly. The thread pool lets this run alongside the word
     * loader.
     */
    public final void loadPronunciation(boolean needSpeak, boolean stopOnError)
    {
        if (pronunciationTask != null) {
            pronunciationTask.cancel(true);
        }
        if (pronunciationTask == null || pronunciationTask.getStatus() == AsyncTask.Status.FINISHED) {
            pronunciationTask = new PronunciationTask(context.getApplicationContext(), this, needSpeak, stopOnError);
            pronunciationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{currentWord});
            descriptionView.setBusy(true);
            return;
        }
        if (needSpeak) {
            PronunciationTask.manager.speak(currentWord);
        }
    }

    /**
     * The word of the displayed entry, null until the first successful load; the favorite checks
     * compare keys against it.
     */
    public String currentWord;
    public String currentHtml;
    /**
     * Null until the first pronunciation load; replaced on each loadPronunciation that can start a
     * task.
     */
    public PronunciationTask pronunciationTask;
    public WordLoader wordLoadTask;
    public DictionaryLookup dictionary;
    public FavoriteManager favoriteManager;
    /**
     * Last pronunciation result for currentWord, possibly an error item; null means nothing loaded
     * yet.
     */
    public PronunciationItem currentItem;
    public final Context context;
    public final DescriptionDisplayer.DescriptionView descriptionView;
    /**
     * notCheckedYet while a query or change is pending, then isFavorite or isNotFavorite from the
     * listener.
     */
    public FavoriteManager.FavoriteState favoriteState;
    public final ViewGroup container;
    public WebView webView;
    public final WebViewClient webViewClient;

    /**
     * Every reported key is a type character followed by the word: for "ecat", charAt(0) is 'e'
     * and substring(1) is "cat". Results for any other word or type are dropped, so replies to an
     * older word can't change the indicator.
     */
    public final FavoriteManager.FavoriteCallback favoriteListener = new FavoriteManager.FavoriteCallback() {
        @Override
        public void onCancel()
        {
            Log.i("DESC DISPLAYER", "fav canceled");
        }

        @Override
        public void onFavoriteAdded(String word, boolean success)
        {
            if(!alive)
                return;
            Log.i("DESC DISPLAYER", "on ins fav " + currentWord + " " + success);
            if(!currentWord.equals(word.substring(1)) || word.charAt(0) != getFavoriteType())
                return;
            if (success)
            {
                favoriteState = FavoriteManager.FavoriteState.isFavorite;
                descriptionView.setFavoriteState(favoriteState);
            }
            else
            {
                // On failure the user is told, and the real state is queried again instead of
                // guessed.
                String message = "Kh\u00f4ng th\u00ea\u0309 th\u00eam t\u01b0\u0300 '" + currentWord
                        + "' va\u0300o danh sa\u0301ch \u0110a\u0301nh d\u00e2\u0301u!";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                checkFavorite();
            }
        }

        @Override
        public void onFavoriteDeleted(String word, boolean found)
        {
            //not applicable
        }

        @Override
        public void onFavoriteRemoved(String word, boolean success)
        {
            if(alive){
                Log.i("DESC DISPLAYER", "on del fav " + currentWord + " " + success);
                if(!currentWord.equals(word.substring(1)) || word.charAt(0) != getFavoriteType())
                {
                    return;
                }else{
                    if(success){
                        favoriteState = FavoriteManager.FavoriteState.isNotFavorite;
                        descriptionView.setFavoriteState(favoriteState);
                    }else{
                        // As with a failed add, a failed removal re-queries so the indicator shows
                        // the stored state.
                        String message = "Kh\u00f4ng th\u00ea\u0309 x\u00f3a t\u01b0\u0300 '" + currentWord
                                + "' trong danh sa\u0301ch \u0110a\u0301nh d\u00e2\u0301u!";
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        checkFavorite();
                        return;
                    }
                }
            }
        }

        @Override
        public void onFavoriteQueried(String word, boolean found)
        {
            if(!alive)
                return;
            Log.i("DESC DISPLAYER", "on check fav " + currentWord + " " + found);
            if(!currentWord.equals(word.substring(1)) || word.charAt(0) != getFavoriteType())
                return;
            favoriteState = found ? FavoriteManager.FavoriteState.isFavorite : FavoriteManager.FavoriteState.isNotFavorite;
            descriptionView.setFavoriteState(favoriteState);
        }

        @Override
        public void onFavoritesCleared(boolean flag)
        {
            //not applicable
        }

        @Override
        public void onLoaded(boolean flag)
        {
            //not applicable
        }

    };

    /**
     * Turns off network loads, images and JavaScript, so entries render only from the supplied
     * HTML and local assets, over the theme's background color.
     */
    public static void configureWebView(WebView webView, WebViewClient webViewClient) {
        WebSettings settings = webView.getSettings();
        settings.setBlockNetworkImage(true);
        settings.setBlockNetworkLoads(true);
        settings.setLoadsImagesAutomatically(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocus();
        webView.setWebViewClient(webViewClient);
        webView.setBackgroundColor(Color.parseColor(AppConfig.ColorTheme.background));
    }


    public DescriptionDisplayer(Context context, DescriptionView descriptionView)
    {
        Log.i("DESC DISPLAYER", "contrustor");
        this.context = context;
        this.descriptionView = descriptionView;
        container = descriptionView.getContainer();

        webViewClient = new android.webkit.WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                String args[] = url.split("://");
                if(args.length == 2 && args[1] != null && args[0] != null)
                {
                    // A word with the "xn--" prefix is Punycode-decoded after the prefix is
                    // removed; if decoding fails, the raw text is kept.
                    if(args[1].startsWith("xn--"))
                        try
                        {
                            args[1] = Punycode.decode(args[1].substring(4));
                        }
                        catch(DecodeException e)
                        {
                            e.printStackTrace();
                            Global.reportCrash();
                        }
                    // Only entry links to a word other than the current one (ignoring case) load;
                    // returning true stops the WebView from navigating itself in every case.
                    if(args[0].equals("entry") && !args[1].equalsIgnoreCase(currentWord))
                        setWord(args[1], false);
                }
                return true;
            }


        };
        dictionary = Global.currentDictionary.getWordIndex();
        favoriteManager = Global.favorites;
        favoriteState = FavoriteManager.FavoriteState.notCheckedYet;
        // The listeners and loader callbacks act only while the panel is alive.
        alive = true;
    }


    /**
     * Implemented by the host screen, which owns the container the WebView is added to and the
     * progress, busy and favorite indicators.
     */
    public interface DescriptionView
    {
        void setProgress(boolean show, boolean full);

        void showContent();

        ViewGroup getContainer();

        void showActionProgress();

        void hideActionProgress();

        void setFavoriteState(FavoriteManager.FavoriteState favoriteState);

        void showNotFound(String word);

        void setBusy(boolean busy);
    }




}
