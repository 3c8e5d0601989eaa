package app.dictionary;

import android.content.DialogInterface;

import com.gg.app.qd.ev.Global;

public final class ExitDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        String filesDirPath = Global.filesDirPath;
        // Any dismissal, back press included, ends the whole process immediately.
        System.exit(0);
    }
}
