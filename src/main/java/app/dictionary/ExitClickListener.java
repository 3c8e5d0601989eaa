package app.dictionary;

import android.content.DialogInterface;

import com.gg.app.qd.ev.Global;

public final class ExitClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String filesDirPath = Global.filesDirPath;
        // Ends the process at once, so no later lifecycle callbacks run.
        System.exit(0);
    }
}
