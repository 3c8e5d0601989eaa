/*
 * Adapts an androidx OnUnhandledKeyEventListenerCompat to the platform
 * View.OnUnhandledKeyEventListener, passing each unhandled key event and its view straight
 * through.
 */
package app.window;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class UnhandledKeyForwarder implements View.OnUnhandledKeyEventListener {
    /**
     * Receives every event this forwarder gets; set once at construction.
     */
    public final ViewCompat.OnUnhandledKeyEventListenerCompat handler;

    public UnhandledKeyForwarder(ViewCompat.OnUnhandledKeyEventListenerCompat handler) {
        this.handler = handler;
    }

    @Override
    public boolean onUnhandledKeyEvent(View v, KeyEvent event) {
        // The handler's result alone decides whether the key counts as consumed.
        return handler.onUnhandledKeyEvent(v, event);
    }
}
