/*
 * Drives the word-search panel: typed text goes through a WordAdapter filter, the list shows the
 * matching words, and a chosen word is passed to the SearchHost through searchFor. Enter picks the
 * first suggestion, or opens the translator for multi-word text that matches nothing. onStart
 * rebinds the adapter to whichever dictionary is Global.currentDictionary and sets the keyboard
 * mode for its direction, so it has to run after a dictionary switch. Voice results come back
 * through onActivityResult, where they are cleaned, deduplicated and made to replace the adapter's
 * items.
 */
package com.gg.app.quickdic.searchable;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import actionbar.ActionBarHelper;
import app.dictionary.AppConfig;
import app.dictionary.DialogHelper;
import app.dictionary.SpeechHelper;
import app.dictionary.WordAdapter;
import app.dictionary.SearchHistory;
import displayer.BaseSearchDisplayer;
import app.search.SearchBar;
import ui.util.KeyboardUtils;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.app.navigationdrawer.ActionBarDrawerToggle;
import com.gg.app.qd.ev.translatemode.TranslateActivity;
import com.google.android.gms.internal.ads.TextUtilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class SearchDisplayer extends BaseSearchDisplayer {
    /**
     * Supplies the action bar, the container, the busy state and the callback that displays a
     * chosen word.
     */
    public final SearchHost host;
    /**
     * Created in the constructor; onStart rebinds it to the current dictionary instead of
     * replacing it.
     */
    public WordAdapter suggestionAdapter;
    /**
     * Hidden while the search text is non-empty and shown again on clear.
     */
    public MenuItem voiceSearchItem;
    public Menu menu;

    public enum ExitReason {backBySearchButton, backByBackButton, backByNewDic}

    @Override
    public final void
    onShow() {
        Log.i("SEARCH DISPLAYER", "on show");
        shown = true;
        if (!isVisible())
            showPanel();
        refreshSuggestions();
        // ADJUST_NOTHING keeps the window from resizing, while STATE_VISIBLE asks for the soft
        // keyboard to open when the panel appears.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ActionBarDrawerToggle toggle = host.getDrawerToggle();
        // The drawer setup runs only for hosts that have both an action bar helper and a drawer
        // toggle.
        if (actionBarHelper != null && toggle != null) {
            actionBarHelper.setTitle("Menu");
            suggestionAdapter.notifyDataSetChanged();
            toggle.setDrawerIndicatorEnabled(true);
        }
    }

    @Override
    public final void
    onHidden() {
        shown = false;
        hideSuggestions();
    }

    @Override
    public void
    onResume() {
        Log.i("SEARCH DISPLAYER", "on resume");
        // The refresh is delayed 100 ms on the search bar's container and skipped while the host
        // is busy or the panel is hidden. The adapter is notified at once either way.
        if (!host.isBusy() && isVisible())
            searchBar.container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSuggestions();
                }
            }, 100);
        if (suggestionAdapter != null)
            suggestionAdapter.notifyDataSetChanged();
    }



    @Override
    public final void onStart() {
        // Touches the current dictionary's word database before the adapter needs it.
        Global.currentDictionary.getWordDatabase();
        WordAdapter suggestionAdapter = this.suggestionAdapter;
        // The first call creates the adapter. Later calls point the existing adapter at the
        // current dictionary's history and database and register it as the history's listener, so
        // after a dictionary switch the list shows the new dictionary's entries.
        if (suggestionAdapter == null) {
            suggestionAdapter = this.suggestionAdapter = new WordAdapter(activity, Global.currentDictionary);
            listView.setAdapter(suggestionAdapter);
        } else {
            Dictionary dictionary = Global.currentDictionary;
            SearchHistory wordList = dictionary.getHistory();
            suggestionAdapter.suggester = wordList;
            wordList.listener = suggestionAdapter;
            suggestionAdapter.setItems(wordList.entries);
            suggestionAdapter.dictionary = dictionary.getWordDatabase();
        }
        // Clears any filter left over from the previous dictionary.
        applyFilter(null);

        if (searchBar != null)
            searchBar.searchEditText.setHint(Global.currentDictionary.hint);
        // Direction 'v' uses plain text input with suggestions turned off. Other directions pass
        // the AppConfig.englishKeyboard setting to KeyboardUtils.setPasswordMode.
        if (Global.currentDictionary.direction != 'v') {
            EditText editText = searchBar.searchEditText;
            if (editText != null)
                KeyboardUtils.setPasswordMode(editText, AppConfig.englishKeyboard);
        } else {
            TextView editText = searchBar.searchEditText;
            if (editText != null)
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        refreshSuggestions();
    }

    @Override
    public final boolean onEnterPressed(SearchBar searchBar) {
        Log.i("SEARCH DISPLAYER", "Enter Key Pressed");
        String enteredText = searchBar.searchEditText.getText().toString();
        if (enteredText == null) return false;

        if (enteredText.contentEquals("#mkuce#"))
            throw null;
        if (enteredText.contentEquals("#mkce#")) {
            try {
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
                Global.reportCrash();
            }
        }

        // The first suggestion drives Enter. With no suggestions, or an empty first one, the key
        // is not consumed.
        String word = suggestionAdapter.getCount() == 0 ? "" : suggestionAdapter.getItem(0).toString();
        if (word.isEmpty())
            return false;

        Activity activity = this.activity;
        KeyboardUtils.hideKeyboard(activity);
        SearchHost host = this.host;
        // For direction 'v', the first suggestion is looked up whatever was typed.
        if (Global.currentDictionary.direction == 'v') {
            host.searchFor(word);
            return true;
        }

        String normalizedText = TextUtilities.normalizeText(enteredText);
        Locale locale = Global.usLocale;
        // This is a case-insensitive prefix test in the US locale: typing "Hel" when the first
        // suggestion is "hello" looks up "hello".
        if (word.toLowerCase(locale).startsWith(normalizedText.toLowerCase(locale)))
            host.searchFor(suggestionAdapter.getItem(0).toString());
        else {
            // When nothing matches, text with a space after its first character is sent to
            // TranslateActivity under extra "st". A single unmatched word does nothing, yet Enter
            // still counts as handled.
            int whiteCharLoc = normalizedText.indexOf(' ');
            if (whiteCharLoc > 0) {
                // several words: open the translator instead
                Intent intent = new Intent(activity, TranslateActivity.class);
                intent.putExtra("st", normalizedText);

                activity.startActivity(intent);
            }
        }
        return true;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The clicked row's text is looked up through the host.
        String itemText = suggestionAdapter.getItem(position).toString();
        host.searchFor(itemText);
    }

    @Override
    public final void onTextChanged(Editable text) {
        // Non-empty text hides the voice item and filters the adapter with this panel as the
        // filter listener; empty text is left to onClear.
        if (text != null && text.length() > 0) {
            hideMenuItem(voiceSearchItem);
            suggestionAdapter.filter.filter(text, this);
        }
    }

    @Override
    public final void onClear() {
        // Filtering with an empty string restores the unfiltered list before the voice item comes
        // back.
        suggestionAdapter.filter.filter("");
        showMenuItem(voiceSearchItem);
        clearSearch();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3 is the request code of the speech recognition
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Each recognized alternative is cleaned, blanks are dropped and duplicates are
            // removed in order of first appearance, and the result replaces the suggestion list.
            ArrayList<String> result = data == null ? null : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result == null)
                Log.i("SEARCH DISPLAYER", "null");
            else {
                HashSet<String> words = new HashSet<>();
                ArrayList<String> filteredResult = new ArrayList<>();
                String newWord;
                for (int i = 0; i < result.size(); i++) {
                    newWord = result.get(i);
                    if (newWord != null) {
                        int length = newWord.length();
                        int endIdx = length - 1;
                        if (length != 0) {
                            if (newWord.matches(".*\\d.*")) {
                                // words with digits are kept only when they are numbers
                                boolean isNumber = false;
                                // For example "3.5" parses and stays, while "2nd" fails to parse,
                                // is blanked and is then dropped below.
                                try {
                                    Double.parseDouble(newWord);
                                    isNumber = true;
                                } catch (NumberFormatException nfe) {
                                }
                                if (!isNumber)
                                    newWord = "";
                            } else if (!newWord.contains("*")) {
                                // trim the non-letters at both ends
                                int startIdx = 0;
                                // Scans forward for the first letter; for "Hello!" startIdx stays
                                // 0.
                                while (true) {
                                    if (startIdx >= length) {
                                        // no letter at all: the word is emptied and dropped
                                        startIdx = 0;
                                        endIdx = 0;
                                        break;
                                    }
                                    if (Character.isLetter(newWord.charAt(startIdx)))
                                        break;
                                    startIdx++;
                                }
                                // Scans backward for the last letter and makes endIdx exclusive.
                                // In "Hello!" the 'o' at index 4 gives endIdx 5, so the substring
                                // is "Hello", lowercased to "hello". Text containing '*' skips
                                // both trimming and lowercasing.
                                for (int j = endIdx; j >= 0; j--)
                                    if (Character.isLetter(newWord.charAt(j))) {
                                        endIdx = j + 1;
                                        break;
                                    }
                                if (startIdx > 0 || endIdx <= length)
                                    newWord = newWord.substring(startIdx, endIdx);
                                newWord = newWord.toLowerCase(Global.usLocale);
                            }
                        }
                    }
                    // HashSet.add returns false for a repeat, so each word enters the list only
                    // once.
                    if (newWord.length() != 0 && words.add(newWord))
                        filteredResult.add(newWord);
                }
                WordAdapter suggestionAdapter = this.suggestionAdapter;
                if (suggestionAdapter != null)
                    suggestionAdapter.setItems(filteredResult);
            }
        }
    }

    @Override
    public final View createView() {
        // Returns the view inflated once in the constructor, so repeated calls yield the same
        // object, which MainActivity.showSearch relies on to tell panels apart.
        return view;
    }

    @Override
    public final ActionBarHelper resolveActionBar() {
        return host.provideActionBar();
    }

    @Override
    public boolean handlesBack() {
        return false;
    }

    @Override
    public final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(activity);
    }

    @Override
    public final String getHint() {
        return Global.currentDictionary.hint;
    }

    @Override
    public final boolean createOptionsMenu(Menu menu) {
        Log.i("SEARCH DISPLAYER", "on create menu");
        // The voice item starts hidden if the menu is rebuilt while text is already typed,
        // matching onTextChanged.
        activity.getMenuInflater().inflate(R.menu.search_menu, menu);
        voiceSearchItem = menu.findItem(R.id.action_voice_search);

        CharSequence text = searchBar == null ? null : searchBar.searchEditText.getText();
        if (voiceSearchItem != null && text != null && text.length() > 0)
            voiceSearchItem.setVisible(false);
        this.menu = menu;
        return true;
    }


    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Every item counts as handled, home included, unless a subclass overrides this method as
        // SimpleSearch does.
        switch (item.getItemId()) {
            case R.id.action_voice_search:
                Activity activity = this.activity;
                boolean isSpeechSupported = activity.getPackageManager()
                        .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0)
                        .size() != 0;
                if (!isSpeechSupported) {
                    DialogHelper.showInfoDialog(activity, activity.getString(R.string.app_name), activity.getString(R.string.voice_search_error));
                } else
                    SpeechHelper.startSpeechRecognition(
                            activity,
                            Global.currentDictionary.direction == 'v' ? "vi-VN" : "en-US");
                break;
        }
        return true;
    }


    public SearchDisplayer(Activity activity, SearchHost host) {
        super(activity);
        Log.i("SEARCH DISPLAYER", "contrustor");
        this.host = host;
        // The action bar helper is resolved from the host before initViews runs and before
        // setTitle uses it.
        this.actionBarHelper = resolveActionBar();
        initViews();
        // The panel view is inflated against the host container without being attached; the host
        // adds it when the panel is first shown.
        this.view = activity.getLayoutInflater().inflate(R.layout.search_content, host.getContainer(), false);

        actionBarHelper.setTitle("Menu");

        Global.currentDictionary.getWordDatabase();

        suggestionAdapter = new WordAdapter(activity, Global.currentDictionary);
        listView = (ListView) view.findViewById(R.id.drop_down_list);
        // This panel handles both touches on the list and item clicks.
        listView.setOnTouchListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(suggestionAdapter);
    }

    /**
     * Implemented by the activity that owns the panel; searchFor receives each word the user picks
     * or confirms.
     */
    public interface SearchHost {
        ActionBarHelper provideActionBar();

        ActionBarDrawerToggle getDrawerToggle();

        ViewGroup getContainer();

        boolean isBusy();

        void searchFor(String word);
    }
}
