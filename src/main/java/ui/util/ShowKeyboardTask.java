/*
 * Runnable that asks the held InputMethodManager to show the soft keyboard for the held EditText
 * with SHOW_IMPLICIT, so the request can be posted and run later.
 */
package ui.util;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardTask implements Runnable {
    public final InputMethodManager manager;
    public final EditText text;
    
    public ShowKeyboardTask(final InputMethodManager manager, final EditText text) {
        this.manager = manager;
        this.text = text;
    }
    
    @Override
    public final void run() {
        this.manager.showSoftInput(this.text, InputMethodManager.SHOW_IMPLICIT);
    }
}
