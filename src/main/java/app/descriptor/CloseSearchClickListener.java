package app.descriptor;

import android.view.View;

public final class CloseSearchClickListener implements View.OnClickListener {
    public final DescDisplayer searchPanel;

    public CloseSearchClickListener(DescDisplayer searchPanel) {
        this.searchPanel = searchPanel;
    }

    public final void onClick(View v) {
        // Each click is forwarded to the panel's hasMenu; the view is unused.
        this.searchPanel.hasMenu();
    }
}
