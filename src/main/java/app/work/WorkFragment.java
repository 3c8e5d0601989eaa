/*
 * FullScreenContentCallback subclass that overrides nothing, keeping the base behaviour.
 */
package app.work;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class WorkFragment extends FullScreenContentCallback {

    public WorkFragment() {
    }
}
