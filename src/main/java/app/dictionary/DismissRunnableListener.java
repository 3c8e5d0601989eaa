/*
 * Runs the given task whenever a dialog is dismissed, for any reason; the constructor takes a
 * PermissionRequestTask but keeps it as a plain Runnable, and null does nothing.
 */
package app.dictionary;

import android.content.DialogInterface;

import ui.util.PermissionRequestTask;

public final class DismissRunnableListener implements DialogInterface.OnDismissListener {
    public final Runnable onDismissAction;

    public DismissRunnableListener(PermissionRequestTask onDismissAction) {
        this.onDismissAction = onDismissAction;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (onDismissAction != null) {
            onDismissAction.run();
        }
    }
}
