/*
 * Shows a source text in a WebView where each word is a link; tapping a word finds the longest
 * dictionary entry starting there and hands it to a DescriptionDisplayer panel. Menu actions
 * translate the whole text, or the sentence around the last tap, through TranslateHelper, and show
 * the result in a text view. The integer viewState decides which child of topFrame is visible and
 * which menu items show: loadSource, showMessage, showTranslation, showContent and showNotFound
 * set it, while updateMenuVisibility and showStateMessage read it. Text sent for translation is
 * limited to maxTxtLength characters, cut at a sentence or space boundary.
 */
package com.gg.app.qd.ev.translatemode;

import app.dictionary.AppUtils;
import app.dictionary.InterstitialActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;
import com.gg.app.qd.ev.favorite.FavoriteManager.FavoriteState;
import com.google.android.gms.internal.ads.TextUtilities;
import com.google.android.gms.internal.ads.WordLinks;

import java.lang.reflect.Field;
import java.util.ArrayList;

import codec.Punycode;
import translation.HtmlTemplate;
import translation.TranslationCache;
import translation.TranslationCacheItem;
import translation.WordChoiceListener;
import ui.util.ClipboardReader;
import ui.util.DecodeException;
import ui.util.KeyboardUtils;

public class TranslateActivity extends InterstitialActivity implements DescriptionDisplayer.DescriptionView, TranslateHelper.TranslateListener {
	public HtmlTemplate htmlTemplate;
	
	public Menu menu;
	
	public FrameLayout topFrame;
	public TextView messageView;
	public ProgressBar progressBar;
	public AppCompatTextView translatedView;
	public ScrollView translatedScroll;
	public WebView sourceWebView;
	
	/**
	 * The view states held in viewState; updateMenuVisibility and showStateMessage switch on these
	 * values.
	 */
	private static final int stMsg = 0;
	private static final int stSource = 1;
	private static final int stSourceNative = 2;
	private static final int stTranslated = 3;
	private static final int stContent = 4;
	public int viewState;
	
	/**
	 * Normalized by loadSource; tap offsets from the WebView links index into this string.
	 */
	public String sourceText;
	/**
	 * translateSource reuses this when it is non-empty instead of starting a new request;
	 * loadSource clears it.
	 */
	public String translatedText;
	public TranslateHelper translator;
	public TranslationCache translationCache;
	/**
	 * Set true when a request starts; every path through updateMenuVisibility sets it back to
	 * false.
	 */
	public boolean translating;
	public DescriptionDisplayer readerPanel;
	
	/**
	 * A blank means no direction has been chosen yet; when it is 'e' or 'v', onCreateOptionsMenu
	 * clears the translate submenu.
	 */
	public char langMode = ' ';  // 'e' for en-vi, 'v' for vi-en
	/**
	 * Offset in sourceText of the last tapped word, or -1 before any tap; the sentence action
	 * needs it to be 0 or more.
	 */
	public int clickOffset;
	
	public boolean fromFavorite;
	public FavoriteState favoriteState;
	
	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
	 * action bar shows its overflow button even on devices with a hardware menu key. Any failure
	 * is logged and reported, and the activity carries on.
	 */
	public static void disablePermanentMenuKey(Activity activity){
		try {
			ViewConfiguration config = ViewConfiguration.get(activity);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}
		catch (Exception ex) {
			Log.e("TRANS ACTIVITY", ex.getLocalizedMessage());
			Global.reportCrash();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Log.i("TRANS ACTIVITY", "on create");
		
		super.onCreate(savedInstanceState);		
		
		// The English-Vietnamese dictionary is selected and loaded before the layout is set,
		// because the word-click handler queries Global.enViDictionary.
		Dictionary.switchTo("Từ điển Anh - Việt", (Global)getApplication(), this);
		loadDictionaries();
		setContentView(R.layout.activity_translate_v2);
		
		disablePermanentMenuKey(this);
		
		KeyboardUtils.hideKeyboard(this);
		
		fromFavorite = getIntent().getBooleanExtra("fn", false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if(fromFavorite)
			getSupportActionBar().show();
		
		// The source text is taken first from the intent, then from saved state, then from the
		// text last stored by loadSource or the edit screen.
		sourceText = getIntent().getStringExtra("st");
		if(sourceText == null && savedInstanceState != null)
			sourceText = savedInstanceState.getString("ss");
		if(sourceText == null)
			sourceText = TranslateActivityEdit.pendingText;
		
		topFrame =  findViewById(R.id.top_frame);
		progressBar = findViewById(R.id.progressBar1);
		translatedView = findViewById(R.id.edittext_translated);
		translatedScroll = findViewById(R.id.scroll_translated);
		
		sourceWebView = findViewById(R.id.web_source);
		messageView = findViewById(R.id.text_message);
		
		WebViewClient wordClickClient = new WebViewClient(){

			@Override
			public final boolean shouldOverrideUrlLoading(WebView view, String url){
				Log.i("TRANS ACTIVITY", "on click " + url);

				String[] split = url.split("//");
				boolean valid = split.length == 3 && split[0].contentEquals("entry:");
				if (!valid)
					return true;		
				
				int offset = Integer.parseInt(split[1]);
				String word = split[2];
				// Words starting with "xn--" are Punycode-encoded and are decoded here; if
				// decoding fails, the encoded form is used as the word.
				if (word.startsWith("xn--"))
					try {
						word = Punycode.decode(word.substring(4));
					} catch (DecodeException e) {
						e.printStackTrace();
						Global.reportCrash();
					}
				
				String lookupWord = null;
				Log.i("TRANS ACTIVITY", "on word click " + word);
				clickOffset = offset;
				
				// find the first letter after the clicked word
				int endOffset = offset + word.length();
				// Worked example: in "look up now", tapping "look" at offset 0 starts endOffset at
				// 4; one step reaches 'u' at 5, a letter, so endOffset is 5.
				while (endOffset < sourceText.length() - 1) {
					++endOffset;
					if (Character.isLetter(sourceText.charAt(endOffset))) {
						break;
					}
				}

				// if the word is followed by a single space, take the following word too
				int diff = endOffset - offset - word.length();
				String phrase = word;
				if (diff <= 1 && (offset + word.length() >= sourceText.length() || sourceText.charAt(offset + word.length()) == ' ')) {
					phrase = null;
					for (int i = endOffset; i <= sourceText.length(); ++i) {
						if (i == sourceText.length() || !Character.isLetter(sourceText.charAt(i))) {
							phrase = sourceText.substring(offset, i);
							break;
						}
					}
				}
				
				// look for the longest dictionary entry that the source text starts with at the offset
				if(phrase.contentEquals(word) == false){
					final String sql = "select word from dictionary where word like '" + 
							TextUtilities.escapeSql(phrase) +
								"%' order by word";
					Cursor cursor = null;
					try {
						cursor = Global.enViDictionary.getWordIndex().database.db.rawQuery(sql, null);
						if(cursor != null){
							// An empty result is closed and nulled here, so the walk below is
							// skipped.
							if(cursor.getCount() <= 0){
								cursor.close();
								cursor = null;
							}
						}
					} catch (Exception e){
						e.printStackTrace();
						Global.reportCrash();
						cursor = null;
					}
					if (cursor != null) {
						try {
							cursor.moveToFirst();
							while (cursor.isAfterLast() == false) {
								String entry = cursor.getString(0);
								if (!sourceText.startsWith(entry, offset))
									break;
								lookupWord = entry;
								cursor.moveToNext();
							}
							if (lookupWord != null)
								word = lookupWord;
						} catch (Exception e) {
							e.printStackTrace();
							Global.reportCrash();
						} finally {
							cursor.close();
						}
					}
				}

				// Returning true keeps the WebView on the current page after the panel is given
				// the word.
				readerPanel.setWord(word, true);
				return true;
			}
		};
		
        DescriptionDisplayer.configureWebView(sourceWebView, wordClickClient);
		langMode = ' ';
		// The cache is created only once; loadSource empties it whenever the text changes.
		if(translationCache == null)
			translationCache = new TranslationCache();
		htmlTemplate = new HtmlTemplate(this);
		// An empty source leaves the message state; otherwise loadSource sets stSource or
		// stSourceNative.
		if(sourceText == null || sourceText.length() == 0){
			viewState = stMsg;
		}else{
			loadSource(sourceText);
		}
		
		readerPanel = new DescriptionDisplayer(this, this);
		clickOffset = -1;
		
		favoriteState = FavoriteState.notCheckedYet;

		// These values are restored after loadSource has run, because loadSource resets
		// translatedText and langMode. getChar returns 0 when the key is absent, and that is
		// mapped back to a blank.
		if(savedInstanceState != null){
			translatedText = savedInstanceState.getString("sd");
			langMode = savedInstanceState.getChar("sl");
			if(langMode == 0)
				langMode = ' ';
		}
	}
	
    @Override
    public final void onResume() {
    	KeyboardUtils.hideKeyboard(this);
    	super.onResume();
    }
    
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		// Any running translation is cancelled before the WebView and the panel are torn down.
		if(translator != null && translator.task != null)
			translator.task.cancel(true);
		sourceWebView.destroy();
		readerPanel.resetState();
		super.onDestroy(); 
	}

	/**
	 * Blank input leaves the current text and state untouched. Otherwise the old translation, the
	 * language choice, the running request and the cached sentence results are all dropped,
	 * because they belong to the previous text. The new text is also stored in
	 * TranslateActivityEdit.pendingText.
	 */
	public final void loadSource(String newSource){
		if(newSource == null || newSource.trim().isEmpty())
			return;
		
		sourceText = TextUtilities.normalizeText(newSource);
		translatedText = null;
		langMode = ' ';
		
		String page = htmlTemplate.header;
		StringBuilder body = new StringBuilder();
		body.append("\n<body>\n<p>");
		// WordLinks.vietnameseSource is read only after this call, which builds the linked body.
		WordLinks.append(sourceText, body, null, false);
		body.append("\n</p></body>\n");
		
		// For a Vietnamese source the linked body is replaced by the raw text and the state becomes
		// stSourceNative.
		if(WordLinks.vietnameseSource){
			body = new StringBuilder("\n<body>\n<p>");
			body.append(sourceText.replaceAll("\\r\\n|\\n|\\r", "<br/>"));
			body.append("\n</p></body>\n");
		}
		
		page += body.toString();
		
		viewState = WordLinks.vietnameseSource ? stSourceNative : stSource;
		// The asset base URL lets relative references in the template header resolve to the app's
		// assets.
		sourceWebView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
		invalidateOptionsMenu();
		
		if(translator != null && translator.task != null){
			translator.task.cancel(true);
		}
		translator = null;
		// Cached items are looked up by sentence offsets, and those offsets are only meaningful
		// for the old text.
		translationCache.items.clear();
		TranslateActivityEdit.pendingText = sourceText;
	}
	
	/**
	 * Character limit for any text sent for translation; longer text is cut before sending.
	 */
	final static int maxTxtLength = 10000;
	
    @Override
    public final void onSaveInstanceState(final Bundle state) {
    	translatedView.setText(null);
    	// Empty strings are not saved, so onCreate falls back to its other sources for them. The
    	// keys match the ones read in onCreate.
    	if (sourceText!= null && !sourceText.isEmpty())
    		state.putString("ss", sourceText);
    	if(translatedText != null && !translatedText.isEmpty())
    		state.putString("sd", translatedText);
    	state.putChar("sl", langMode);
		super.onSaveInstanceState(state);
    }      
    
    /**
     * stContent returns early: edit, paste and sentence stay visible, and add-favorite is shown
     * but disabled until setFavoriteState enables it. The other known states break out of the
     * switch to show edit and paste and hide the sentence item. An unknown state changes no items.
     */
    public final void updateMenuVisibility(){
    	if(menu == null)
    		return;
    	MenuItem menuSpeak = menu.findItem(R.id.action_trans_speak);
    	MenuItem menuCopy = menu.findItem(R.id.action_trans_copy);
    	MenuItem menuAllVnLang = menu.findItem(R.id.action_trans_all);
    	MenuItem menuEdit = menu.findItem(R.id.action_trans_edit);
    	MenuItem menuPaste = menu.findItem(R.id.action_trans_paste);
    	MenuItem menuAddFavorite = menu.findItem(R.id.action_trans_mark);
    	MenuItem menuRemoveFavorite = menu.findItem(R.id.action_trans_unmark);
    	MenuItem menuAddSentence = menu.findItem(R.id.action_trans_sentence);

		switch(viewState){
			case stMsg:
		    	menuSpeak.setVisible(false);
		    	menuCopy.setVisible(false);
		    	menuAddFavorite.setVisible(false);
		    	menuRemoveFavorite.setVisible(false);
		    	menuAllVnLang.setVisible(false);
		    	break;
			case stSource:
			case stSourceNative:
				menuSpeak.setVisible(false);
				menuCopy.setVisible(false);
				menuAddFavorite.setVisible(false);
				menuRemoveFavorite.setVisible(false);
		    	menuAllVnLang.setVisible(true);
				break;
			case stTranslated:
				menuSpeak.setVisible(false);
				menuCopy.setVisible(true);
				menuAddFavorite.setVisible(false);
				menuRemoveFavorite.setVisible(false);
		    	menuAllVnLang.setVisible(true);
				break;
			case stContent:
				menuSpeak.setVisible(true);
				menuCopy.setVisible(false);
				menuAddFavorite.setVisible(true);
				menuAddFavorite.setEnabled(false);
				menuRemoveFavorite.setVisible(false);
		    	menuAllVnLang.setVisible(true);
		    	menuEdit.setVisible(true);
		    	menuPaste.setVisible(true);
		    	menuAddSentence.setVisible(true);
		    	hideActionProgress();
		    	translating = false;
				return;
			default:
				translating = false;
				return;
		}
    	menuEdit.setVisible(true);
    	menuPaste.setVisible(true);
    	menuAddSentence.setVisible(false);
    	
    	translating = false;
    }
    
	/**
	 * The menu is updated first, then the view that matches viewState is brought forward;
	 * stTranslated shows the translated text.
	 */
	public final void showStateMessage(){
		updateMenuVisibility();
		switch(viewState){
		case stSource:
			showMessageView("Chạm vào một từ để tra nghĩa \nhoặc bấm nút 'DỊCH' để dịch toàn bộ văn bản.");
			break;
		case stSourceNative:
			showMessageView("Bấm nút 'DỊCH' để dịch văn bản.");
			break;
		case stTranslated:
			showOnly(translatedScroll);
			break;
		case stMsg:
			showMessageView("");
			break;
		case stContent:
			showDescription();
			break;
		}
	}
	
	/**
	 * This does nothing unless the panel view exists and is either hidden or not inside
	 * readerPanel.container. In that case the panel is shown through readerPanel.show() and every
	 * other child of topFrame is hidden.
	 */
	public final void showDescription(){
		Log.i("TRANS ACTIVITY", "show desc");
		View panelView = readerPanel.view;
		if(panelView != null && (panelView.getVisibility() != View.VISIBLE || panelView.getParent() != readerPanel.container)){
            ViewGroup container = topFrame;
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child == panelView) {
					readerPanel.show();
                } else
                    child.setVisibility(View.GONE);
            }
        }
	}
	
	public final void showOnly(View onlyVisible) {
		onlyVisible.setVisibility(View.VISIBLE);
		View panelView = readerPanel.view;

		ViewGroup container = topFrame;
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child != onlyVisible) {
				if (onlyVisible == panelView)
					readerPanel.hide();
				else
					child.setVisibility(View.GONE);
			}
		}

		// The keyboard is hidden when the translated text comes forward.
		if (onlyVisible == translatedScroll) {
			KeyboardUtils.hideKeyboard(this);
		}
	}
	
	@Override
	public final void setFavoriteState(FavoriteState newState){
		Log.i("**********", menu + " " + readerPanel.shown);
		if(menu == null)
			return;
		if(readerPanel == null || !readerPanel.shown)
			return;
		
		final MenuItem menuAddFavorite = menu.findItem(R.id.action_trans_mark);
		if(menuAddFavorite == null)
			return;
    	final MenuItem menuRemoveFavorite = menu.findItem(R.id.action_trans_unmark);
		if(menuRemoveFavorite == null)
			return;
		
		if(favoriteState != null && favoriteState.equals(newState))
			return;
		
		Log.i("TRANS ACTIVITY", "fv button set: " + newState);
		switch(newState){
		case isFavorite:
			menuRemoveFavorite.setEnabled(true).setVisible(true);
			menuAddFavorite.setVisible(false);
			break;
		case isNotFavorite:
			menuRemoveFavorite.setVisible(false);
			menuAddFavorite.setEnabled(true).setVisible(true);
			break;
		case notCheckedYet:
			menuRemoveFavorite.setVisible(false);
			menuAddFavorite.setEnabled(false).setVisible(true);
			break;
			
		}
		
		favoriteState = newState;
	}
	
	@Override 
	public final void onBackPressed() {
		Log.i("TRANS ACTIVITY", "on back pressed");
		
		super.onBackPressed();
		readerPanel.cancelTasks();
        if(translator != null && translator.task != null){
            translator.task.cancel(true);
        }
		if(sourceText!= null && sourceText.length() > 0){
			if(interstitialAd != null)
				interstitialAd.show(this);
		}else
			finish();
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		Log.i("TRANS ACTIVITY", "on create menu");
		
        getMenuInflater().inflate(R.menu.trans_menu, menu);
        this.menu = menu;

		if (langMode == 'e' || langMode == 'v')
			hideTranslateSubMenu();

        showStateMessage();
    	setFavoriteState(favoriteState != null ? favoriteState : FavoriteState.notCheckedYet);
        return super.onCreateOptionsMenu(menu);
    }
	
	/**
	 * Once the submenu is empty, action_trans_all calls translateSource(null, null) directly
	 * instead of opening the language choices.
	 */
	public final void hideTranslateSubMenu(){

		Log.i("TRANS ACTIVITY", "hide trans sub menu");
		Menu subMenu = menu.findItem(R.id.action_trans_all).getSubMenu();
		subMenu.clear();
	}

    @Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		String text;
		int id = item.getItemId();
		switch(id){
		case R.id.action_trans_copy:			
			// The copy goes ahead only when the view shows text; what is copied is translatedText.
			final String toCopy = translatedView.getText().toString();
			if(toCopy != null && !toCopy.isEmpty()){
				text = translatedText;
				try {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("qd", text);
					clipboard.setPrimaryClip(clip);
				} catch (Exception e) {
					Global.reportCrash();
				}
				Toast.makeText(this, "Đã sao chép.", Toast.LENGTH_SHORT).show();
			}
			break;
		case android.R.id.home:// back button 
            onBackPressed();
			break;
		case R.id.action_trans_edit:
			Intent intent = new Intent(TranslateActivity.this, TranslateActivityEdit.class);
			// The current text is handed over through the static pendingText before the edit
			// screen starts.
			TranslateActivityEdit.pendingText = sourceText;
			startActivity(intent);
			break;
		case R.id.action_trans_paste:
			text = ClipboardReader.getClipboardText(this);
			if(text != null && !text.isEmpty()) {
				loadSource(text);
				// After the clipboard text is loaded, the source is scrolled back to the top.
				ScrollView scrollSource = findViewById(R.id.scroll_source);
				scrollSource.fullScroll(ScrollView.FOCUS_UP);
			}
			break;
		case R.id.action_trans_all:
			boolean hasSubmenu = menu.findItem(R.id.action_trans_all).getSubMenu().size() > 0;  // is split menu for action translate 
			if(!hasSubmenu)
				translateSource(null, null);
			break;
		case R.id.action_trans_all_auto:
			translateSource(null, null);
			hideTranslateSubMenu();
			break;			
		case R.id.action_trans_all_ev:
			translateSource("en", "vi");
			hideTranslateSubMenu();
			break;
		case R.id.action_trans_all_ve:
			translateSource("vi", "en");
			hideTranslateSubMenu();
			break;
		case R.id.action_trans_speak:
			readerPanel.speak();
			break;
		case R.id.action_trans_mark:
			readerPanel.insertFavorite();
			break;
		case R.id.action_trans_unmark:
			readerPanel.deleteFavorite();
			break;
		case R.id.action_trans_sentence:
			if(sourceText == null || sourceText.isEmpty() || clickOffset < 0)
				break;
			// sentenceBounds returns the start and end of the sentence holding the tapped offset;
			// null ends the action.
			int[] offset = TextUtilities.sentenceBounds(sourceText, clickOffset) ;
			String sentence = null;
			if(offset != null)
				sentence =  sourceText.substring(offset[0], offset[1]).trim();
			if(sentence == null)
				break;
			// The search goes back from index 10000 to a space, or to 0, and forward to the next
			// space. If both are more than 50 characters away, the text is cut hard at 10000.
			// Otherwise it is cut at the nearer one, with ties going to start: spaces at 9980 and
			// 10030 give diffs of 20 and 30, so the cut is at 9980.
			if(maxTxtLength < sentence.length()){
				// cut at the nearest space around the limit
				int start = 0;
				for(int i = maxTxtLength; 0 <= i; --i){
					if(sentence.charAt(i) != ' ' && i != 0)
						continue;
					start = i;
					break;
				}
				int end = sentence.indexOf(' ', maxTxtLength);
				if(end == -1)
					end = sentence.length();
				
				int diff1 = maxTxtLength - start;
				int diff2 = end - maxTxtLength;
				if(diff1 > 50 && diff2 > 50){
					sentence = sentence.substring(0, maxTxtLength);
				}else{
					sentence = sentence.substring(0, diff1 > diff2 ? end : start);
				}
			}

			// The cache is keyed by the sentence bounds before trimming or cutting; a hit is shown
			// without any network request.
			TranslationCacheItem cachedItem = translationCache.find(offset[0], offset[1]);
			if(cachedItem != null){
				showSentenceResult(sentence, cachedItem.translation);
				break;
			}

			boolean connected = AppUtils.isNetworkConnected(this);
			if(!connected){
				showMessage("Không tìm thấy kết nối Internet.\nXin vui lòng bật Wi-fi hoặc 3G trước khi dịch.");
				break;
			}
			// A cut at end can pass the limit. For example, a start of 9900 and an end of 10040
			// give diffs of 100 and 40, so the cut is at 10040, and it is then cut here to 10000.
			if(sentence.length() > maxTxtLength){
				sentence =  sentence.substring(0, maxTxtLength);
			}
			// showMessage runs updateMenuVisibility, which clears translating, so the flag must be
			// set after it.
			showMessage("Đang dịch...");
			translating = true;

			if (translator == null)
				translator = new TranslateHelper(this, this);
			// While a request is running, no second one starts; the message stays as it is.
			if (translator.isTranslating()) {
				translating = true;
				break;
			}
			// Sentences are always sent English to Vietnamese, together with their bounds in
			// sourceText.
			translator.startTranslation("en", "vi", sentence, offset[0], offset[1]);
			break;
		default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * An existing translation is shown again without a request. Otherwise this needs a network
	 * connection and non-empty source text, and it cuts the text to the limit before sending.
	 */
	public final void translateSource(String fromLang, String toLang){
		if(translatedText != null && !translatedText.isEmpty()){
			showTranslation(sourceText, translatedText, true);
			return;
		}
		
		boolean connected = AppUtils.isNetworkConnected(this);
		if(!connected){
			showMessage("Không tìm thấy kết nối Internet.\nXin vui lòng mở kết nối internet trước khi dịch.");
			return;
		}

		if(sourceText == null || sourceText.isEmpty())
			return;
		String text = sourceText;
		if(maxTxtLength < text.length()){
			// Worked example: if the sentence holding index 10000 spans 9980 to 10120, diffStart
			// is 20 and diffEnd is 120. Not both exceed 50 and 20 is not greater than 120, so the
			// text ends at 9980. When both exceed 50, the space-based cut below is used instead.
			int[] pos = TextUtilities.sentenceBounds(text, maxTxtLength);
			if(pos == null){
				text = null;
			}else{
				String eachSentence = text.substring(pos[0], pos[1]);
				Log.i("extract sentence", eachSentence.trim());
				int diffStart = maxTxtLength - pos[0];
				int diffEnd = pos[1] - maxTxtLength;
				if(diffStart > 50 && diffEnd > 50){
					// the sentence spans the limit: cut at the nearest space around it
					int start = 0;
					for(int i = maxTxtLength; 0 <= i; --i){
						if(text.charAt(i) != ' ' && i != 0)
							continue;
						start = i;
						break;
					}
					int end = text.indexOf(' ', maxTxtLength);
					if(end == -1)
						end = text.length();
					
					int diff1 = maxTxtLength - start;
					int diff2 = end - maxTxtLength;
					if(diff1 > 50 && diff2 > 50){
						text = text.substring(0, maxTxtLength);
					}else{
						text = text.substring(0, diff1 > diff2 ? end : start);
					}
				}else{
					text = text.substring(0, diffStart > diffEnd ? pos[1] : pos[0]);
				}
				Log.i("trim sentence", text);
			}
		}

		// As in the sentence action, translating is set after showMessage, which clears it.
		showMessage("Đang dịch...");
		translating = true;
		
		if(translator == null)
			translator = new TranslateHelper(this, this);
		if(translator.isTranslating()){
			translating = true;
			return;
		}

        String from, to;
        if (fromLang != null) {
		    from = fromLang;
		    to = toLang;
        } else {
		    // For a Vietnamese source the default is Vietnamese to English, otherwise English to
		    // Vietnamese.
		    to = WordLinks.vietnameseSource ? "en" : "vi";
		    from = WordLinks.vietnameseSource ? "vi" : "en";
        }
        langMode = from == "en" ? 'e' : 'v';

		// Bounds of -1 are passed because the whole text, not one sentence, is translated.
		translator.startTranslation(from, to, text, -1, -1);
	}

	@Override
	public final void showNotFound(String word){
		viewState = WordLinks.vietnameseSource ? stSourceNative : stSource;
		updateMenuVisibility();
		showMessageView("Không tìm thấy từ '" + word + "' trong từ điển Anh - Việt.");
		ArrayList<String> components = null;
		if(word.indexOf('-') >= 0 || word.indexOf('\'') >= 0){
			String[] splitComponents = word.split("[-']+");
			components = new ArrayList<String>();
			for(int i = 0; i < splitComponents.length; ++i)
				if(splitComponents[i] != null && splitComponents[i].length() > 1){
					components.add(splitComponents[i]);
				}
		}
		if(components == null || components.size() == 0){
			return;
		}
		if(components.size() == 1){
			readerPanel.setWord(components.get(0), true);
		}else{
			ArrayAdapter<String> arrayAdapterOfWordComps = new ArrayAdapter<String>(this, R.layout.translate_word_list_row, components);
			AlertDialog.Builder builderOfWordComps = new AlertDialog.Builder(this);
			builderOfWordComps.setAdapter(arrayAdapterOfWordComps, new WordChoiceListener(this, arrayAdapterOfWordComps));
			builderOfWordComps.show();
		}
	}

	@Override
	public final void showContent(){
		viewState = stContent;
		updateMenuVisibility();
		showDescription();
	}

	public final void showTranslation(String sourceContent, String content, boolean showEach){
		// The warning shows only when asked for and when the source is over the limit, since
		// translateSource sent a shortened text.
		if(showEach && maxTxtLength < sourceContent.length()){
			Toast.makeText(this, "Văn bản dài (lớn hơn " + maxTxtLength + " ký tự) sẽ bị cắt ngắn.", Toast.LENGTH_SHORT).show();
		}

		translatedView.setText(content);
		viewState = stTranslated;
		showStateMessage();
	}

	public final void showSentenceResult(String sentence, String result) {
		if(maxTxtLength < sentence.length()){
			Toast.makeText(this, "Câu dài (hơn " + maxTxtLength + " ký tự) sẽ bị cắt ngắn.", Toast.LENGTH_SHORT).show();
		}
		String text = sentence;
		if(maxTxtLength < sentence.length()){
			text =  sentence.substring(0, maxTxtLength);
		}
		// The sentence is shown above its translation, separated by a blank line.
		translatedView.setText(text + "\n\n" + result);
		viewState = stTranslated;
		showStateMessage();
	}

	@Override
	public final ViewGroup getContainer() {
		return topFrame;
	}

	public final void showMessageView(String text){
		messageView.setText(text);
		showOnly(messageView);
	}

	/**
	 * This always falls back to a source state, whatever the previous state was, and then updates
	 * the menu.
	 */
	public final void showMessage(String message){
		viewState = WordLinks.vietnameseSource ? stSourceNative : stSource; 
		showMessageView(message);
		updateMenuVisibility();
	}
	
	@Override
	public final void setBusy(boolean busy) {
		if(menu == null)
			return;
    	final MenuItem menuSpeakItem = menu.findItem(R.id.action_trans_speak);
    	if(menuSpeakItem != null)
    		menuSpeakItem.setEnabled(!busy);
	}
	
	@Override
	public final void showActionProgress(){
        if(menu == null)
        	return;
		final MenuItem speakButton = menu.findItem(R.id.action_trans_speak);
		
		speakButton.setActionView(R.layout.progress_bar_action_bar);				
	}
	
	@Override
	public final void hideActionProgress(){
        if(menu == null)
        	return;
        final MenuItem speakButton = menu.findItem(R.id.action_trans_speak);
		speakButton.setActionView(null);				
	}

	@Override
	public final void setProgress(boolean show, boolean invokedByContents){
	    Log.i("TRANS ACTIVITY", "show progress : " + show);
		final View progressOrContentView;
		if(show){
			progressOrContentView = progressBar;
		}else{
			if(viewState == stContent && invokedByContents){
				showDescription();
				return;
			}
			if(viewState != stTranslated){
				showMessageView("Chạm vào một từ để tra nghĩa \nhoặc bấm nút 'DỊCH' để dịch toàn bộ văn bản.");
				return;
			}
			progressOrContentView = translatedScroll;
		}
		
		showOnly(progressOrContentView);
	}
	
}
