/*
 * Forwards home-button, title and custom-view calls straight to the ActionBar it was given, with
 * no checks of its own.
 */
package actionbar;

import android.view.View;

import androidx.appcompat.app.ActionBar;

/**
 * Wraps the support action bar of a ThemedActivity.
 */
public class ActionBarHelper {
    public final ActionBar actionBar;

    /**
     * The bar may be null, which is what getSupportActionBar returns for an activity without one;
     * callers must check actionBar first, since every method here dereferences it.
     */
    public ActionBarHelper(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public View getCustomView() {
        return actionBar.getCustomView();
    }
}
