/*
 * Static soft-keyboard and password-field helpers. hideKeyboard and showKeyboard store the
 * activity's focused view in lastFocusedView and then hide or show the keyboard for it.
 * setPasswordMode switches an EditText between visible-password and plain text input.
 */
package ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils
{
    /**
     * Overwritten on every hide or show call, even without an input method service; it is null
     * when nothing has focus.
     */
    public static View lastFocusedView;
    
    public KeyboardUtils() {
    }
    
    public static void setPasswordMode(final EditText editText, final boolean visiblePassword) {
        if (editText == null) {
            return;
        }
        // A null field is ignored, and each comparison skips its setter when the value already
        // matches.
        if (visiblePassword) {
            if (editText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            if (editText.getTypeface() != null) {
                editText.setTypeface(null);
            }
        }
        else if (editText.getInputType() != InputType.TYPE_CLASS_TEXT) {
            // Keeps only TYPE_CLASS_TEXT, dropping any variation flags; the typeface is left
            // untouched.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
    
    public static void hideKeyboard(final Context context) {
        final InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // context must be an Activity or this cast throws ClassCastException; nothing happens when
        // no view has focus.
        KeyboardUtils.lastFocusedView = ((Activity)context).getCurrentFocus();
        if (inputMethodManager != null) {
            final View lastFocusedView = KeyboardUtils.lastFocusedView;
            if (lastFocusedView != null) {
                inputMethodManager.hideSoftInputFromWindow(lastFocusedView.getWindowToken(), 0);
            }
        }
    }
    
    public static void showKeyboard(final Context context) {
        final InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        KeyboardUtils.lastFocusedView = ((Activity)context).getCurrentFocus();
        if (inputMethodManager != null) {
            final View lastFocusedView = KeyboardUtils.lastFocusedView;
            if (lastFocusedView != null) {
                inputMethodManager.showSoftInput(lastFocusedView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
