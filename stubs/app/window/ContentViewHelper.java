package app.window;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Stand-in for androidx.core ViewCompat.performReceiveContent (used by ContentCommitter), passing the call to it. */
public final class ContentViewHelper {

    /** Offers the payload to the view; gives back what the view did not consume, or null. */
    public static Object performReceiveContent(View view, ContentInfoCompat payload) {
        return ViewCompat.performReceiveContent(view, payload.info);
    }
}
