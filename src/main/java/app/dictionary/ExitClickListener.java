/*
 * Ends the whole process with status 0 when any dialog button is clicked.
 */
package app.dictionary;

import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
