/*
 * Focus listener bound to one EditText and one InputMethodManager. Gaining focus requests the soft
 * keyboard for that field with SHOW_IMPLICIT. Losing focus hides the keyboard using the field's
 * window token, whatever view reported the change.
 */
package ui.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardFocusHandler implements View.OnFocusChangeListener
{
    public final InputMethodManager manager;
    public final EditText text;
    
    public KeyboardFocusHandler(final InputMethodManager manager, final EditText text) {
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
