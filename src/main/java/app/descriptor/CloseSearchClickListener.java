/*
 * Click listener that forwards every click on its view to the panel's hasMenu call.
 */
package app.descriptor;

import android.view.View;

public final class CloseSearchClickListener implements View.OnClickListener {
    public final DescDisplayer panel;

    public CloseSearchClickListener(DescDisplayer panel) {
        this.panel = panel;
    }

    public final void onClick(View v) {
        this.panel.hasMenu();
    }
}
