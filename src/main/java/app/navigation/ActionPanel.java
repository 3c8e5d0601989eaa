/*
 * Base class for a panel that owns an optional view and shows or hides it on request. unhide and
 * hide switch the view between VISIBLE and GONE and keep the shown flag in step. The lifecycle and
 * result hooks do nothing unless overridden. Subclasses supply the view and the menu handling.
 */
package app.navigation;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * The shown flag follows unhide and hide; alive is only cleared by resetState.
 */
public abstract class ActionPanel {

    public View view;
    public boolean shown = false;
    public boolean alive = false;

    public void onResumePanel() {
    }

    public abstract boolean hasMenu();

    public abstract boolean onMenuItemSelected(MenuItem item);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // do nothing
    }

    public void markShown() {
        shown = true;
    }

    public void resetState() {
        shown = false;
        alive = false;
    }

    public void markHidden() {
        shown = false;
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void onPause() {
    }

    public void onDispatchConfig(int flags) {
    }

    /**
     * Even when view is null the panel is still marked shown, so the flag can be true before
     * createView has produced a view.
     */
    public void unhide() {
        if (view != null)
            view.setVisibility(View.VISIBLE);
        markShown();
    }

    public abstract View createView();

    /**
     * With a null view only the flag changes.
     */
    public void hide() {
        if (view != null)
            view.setVisibility(View.GONE);
        markHidden();
    }

    public abstract boolean populateMenu(Menu menu);

}
