/*
 * Turns a Runnable into a dialog button listener that runs it on any button click, ignoring the
 * dialog and which button; a null action does nothing.
 */
package app.dictionary;

import android.content.DialogInterface;

public final class ClickRunnableListener implements DialogInterface.OnClickListener {
    public final Runnable clickAction;

    public ClickRunnableListener(Runnable clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (clickAction != null) {
            clickAction.run();
        }
    }
}
