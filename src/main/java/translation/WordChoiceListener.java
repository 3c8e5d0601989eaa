/*
 * Sends the item picked from a list dialog to the activity's reader panel, which shows that word.
 */
package translation;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.gg.app.qd.ev.translatemode.TranslateActivity;

/**
 * Looks up the part of a hyphenated word chosen in the list dialog.
 */
public final class WordChoiceListener implements DialogInterface.OnClickListener {
    public final TranslateActivity activity;
    public final ArrayAdapter<String> adapter;

    public WordChoiceListener(TranslateActivity activity, ArrayAdapter<String> adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the position of the tapped row, so adapter must be the same adapter that fills
        // the dialog's list.
        activity.readerPanel.setWord(adapter.getItem(which), true);
    }
}
