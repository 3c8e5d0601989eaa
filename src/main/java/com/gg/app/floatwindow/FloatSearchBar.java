/*
 * Connects a floating window's search edit box to a SearchCallback. Every text change is
 * forwarded, an empty box also reports a clear, and the keyboard's search or Enter key submits.
 * The text watcher is attached here only if the box starts out visible. FloatSearchDisplayer
 * attaches and detaches it as it shows and hides the box, so text set while the watcher is
 * detached reaches no callback.
 */
package com.gg.app.floatwindow;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.dictionary.AppConfig;

import com.gg.app.qd.ev.R;

import ui.util.KeyboardFocusListener;
import ui.util.KeyboardUtils;
import ui.util.ShowKeyboardTask;

public final class FloatSearchBar implements TextWatcher, TextView.OnEditorActionListener {
	public final EditText editText;
	public final View searchButton;
	public final View speakButton;
	public final View speakProgress;
	public final SearchCallback host;

	public static interface SearchCallback {
		public void onSearchTextChanged(Editable editable);
		public boolean onSearchSubmit();
		public void onSearchCleared();
	}

	public FloatSearchBar(SearchCallback host, ViewGroup rootView) {
		rootView.getContext();
		this.host = host;
		editText = (EditText) rootView.findViewById(R.id.float_actionbar_searchbar);
		// When AppConfig.englishKeyboard is set, the box goes through
		// KeyboardUtils.setPasswordMode. Otherwise it uses a filter input type with suggestions
		// turned off.
		if (AppConfig.englishKeyboard) {
			KeyboardUtils.setPasswordMode(editText, true);
		}
		else if (editText != null) {
			editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
					| InputType.TYPE_TEXT_VARIATION_FILTER);
		}
		searchButton = rootView.findViewById(R.id.float_actionbar_button_search);
		speakButton = rootView.findViewById(R.id.float_actionbar_button_speak);
		speakProgress = rootView.findViewById(R.id.float_actionbar_progress_speak);
		editText.setOnEditorActionListener(this);
		Log.i("FLOAT SEARCH VIEW", "contrustor");
		if (editText.getVisibility() == View.VISIBLE) {
			editText.addTextChangedListener(this);
		}
		else {
			editText.removeTextChangedListener(this);
		}
	}

	public final void showKeyboard() {
		final InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		View.OnFocusChangeListener listener = editText.getOnFocusChangeListener();
		// A KeyboardFocusListener is installed only when the box has no focus listener yet, so an
		// existing one is kept.
		if (listener == null) {
			listener = new KeyboardFocusListener(inputManager, editText);
			editText.setOnFocusChangeListener(listener);
		}

		// Focus, a click and an immediate showSoftInput are followed by a ShowKeyboardTask posted
		// 200 ms later, which makes a second attempt to show the keyboard.
		editText.requestFocus();
		editText.performClick();
		inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

		editText.postDelayed(new ShowKeyboardTask(inputManager, editText), 200);
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// The change is forwarded even when the box is empty. An empty or null box then also calls
		// onSearchCleared, so clearing produces both calls in that order.
		host.onSearchTextChanged(editable);
		if (editable == null || editable.length() == 0) {
			host.onSearchCleared();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// do nothing.
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// do nothing.
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// The search action submits. IME_NULL with a key event submits only on key-down, so one
		// Enter press is not submitted twice. Anything else returns false and is left to the
		// system.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			return host.onSearchSubmit();
		}

		if ((actionId == EditorInfo.IME_NULL) && (event != null)) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return host.onSearchSubmit();
			}
		}
		return false;
	}
}
