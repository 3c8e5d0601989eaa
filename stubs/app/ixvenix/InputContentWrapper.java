package app.ixvenix;

import android.content.ClipDescription;
import android.net.Uri;

/** Stand-in for androidx.core InputContentInfoCompat: content committed by an IME. */
public final class InputContentWrapper {
    public InputContentInfoHolder holder;

    public interface InputContentInfoHolder {
        Uri getContentUri();

        ClipDescription getDescription();

        Uri getLinkUri();

        Object getInputContentInfo();

        void requestPermission();
    }
}
