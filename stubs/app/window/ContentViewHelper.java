package app.window;

import android.view.ContentInfo;
import android.view.View;

/** Stand-in for androidx.core ViewCompat.performReceiveContent (used by ContentCommitter). */
public final class ContentViewHelper {

    /** Offers the payload to the view; gives back what the view did not consume, or null. */
    public static Object performReceiveContent(View view, ContentInfoCompat payload) {
        ContentInfo remaining = view.performReceiveContent(payload.info);
        return remaining == null ? null : new ContentInfoCompat(remaining);
    }
}
