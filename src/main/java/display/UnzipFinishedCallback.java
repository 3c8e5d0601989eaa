/*
 * Keeps a reference to the main activity so the extraction task can call back into it later as a
 * plain Runnable.
 */
package display;

import com.gg.app.quickdic.searchable.MainActivity;

/** Runs when the first-launch extraction ends: the main screen continues with a full start. */
public final class UnzipFinishedCallback implements Runnable {
    public final MainActivity activity;

    public UnzipFinishedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initialize(true);
    }
}
