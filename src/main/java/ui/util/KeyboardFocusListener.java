/*
 * On focus gain, asks the stored InputMethodManager to show the keyboard for the stored EditText
 * with SHOW_IMPLICIT. On focus loss, hides it via that field's window token. The view argument is
 * not consulted.
 */
package ui.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardFocusListener implements View.OnFocusChangeListener
{
    public final InputMethodManager manager;
    public final EditText text;
    
    public KeyboardFocusListener(final InputMethodManager manager, final EditText text) {
        this.manager = manager;
        this.text = text;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            this.manager.showSoftInput(this.text, InputMethodManager.SHOW_IMPLICIT);
        }
        else {
            this.manager.hideSoftInputFromWindow(this.text.getWindowToken(), 0);
        }
    }
}
