/*
 * Ends the whole process with status 0 whenever the dialog is dismissed.
 */
package app.dictionary;

import android.content.DialogInterface;

public final class ExitDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        System.exit(0);
    }
}
