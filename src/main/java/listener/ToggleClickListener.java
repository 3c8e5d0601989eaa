/*
 * Sends a tap on the toolbar's navigation button either to the drawer toggle or to a listener
 * supplied from outside.
 */
package listener;

import android.view.View;

import com.app.navigationdrawer.ActionBarDrawerToggle;

/** The toolbar's navigation button: toggles the drawer, or runs the toggle's own click listener. */
public final class ToggleClickListener implements View.OnClickListener {
    public final ActionBarDrawerToggle toggle;

    public ToggleClickListener(ActionBarDrawerToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // When the drawer indicator is off and no navigation listener has been set, the tap does
        // nothing.
        if (toggle.drawerIndicatorEnabled) {
            toggle.toggle();
        } else if (toggle.toolbarNavigationClickListener != null) {
            toggle.toolbarNavigationClickListener.onClick(v);
        }
    }
}
