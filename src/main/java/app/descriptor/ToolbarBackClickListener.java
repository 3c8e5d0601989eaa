package app.descriptor;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.gg.app.quickdic.searchable.SearchDisplayer;

public final class ToolbarBackClickListener implements View.OnClickListener {
    public final DescDisplayer searchPanel;
    public final Toolbar toolbar;

    public ToolbarBackClickListener(DescDisplayer searchPanel, Toolbar toolbar) {
        this.searchPanel = searchPanel;
        this.toolbar = toolbar;
    }

    /**
     * Exits search only while this panel is still the host's action bar helper. The listener then
     * removes itself from the toolbar, so it acts once.
     */
    public final void onClick(View v) {
        if (this.searchPanel.host.getCurrentDisplayer() == this.searchPanel) {
            this.searchPanel.host.navigateSearch(SearchDisplayer.ExitReason.backBySearchButton);
        }
        this.toolbar.setOnClickListener(null);
    }
}
