/*
 * Runnable that calls KeyboardUtils.showKeyboard for the held activity, so that call can be posted
 * and run later.
 */
package ui.util;

import android.app.Activity;

public final class ShowKeyboardForActivityTask implements Runnable
{
    public final Activity activity;
    
    public ShowKeyboardForActivityTask(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        KeyboardUtils.showKeyboard(activity);
    }
}
