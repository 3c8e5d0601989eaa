package app.descriptor;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.gg.app.quickdic.searchable.SearchDisplayer;

public final class ToolbarBackClickListener implements View.OnClickListener {
    public final DescDisplayer panel;
    public final Toolbar toolbar;

    public ToolbarBackClickListener(DescDisplayer panel, Toolbar toolbar) {
        this.panel = panel;
        this.toolbar = toolbar;
    }

    /**
     * Exits search only while this panel is still the host's current panel. The listener then
     * removes itself from the toolbar, so it acts once.
     */
    public final void onClick(View v) {
        if (this.panel.host.getCurrentDisplayer() == this.panel) {
            this.panel.host.navigateSearch(SearchDisplayer.ExitReason.backBySearchButton);
        }
        this.toolbar.setOnClickListener(null);
    }
}
