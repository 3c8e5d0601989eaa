package app.ixvenix;

import android.os.Bundle;

/** Stand-in for androidx.core InputConnectionCompat.OnCommitContentListener. */
public interface InputContentCommitter {
    /**
     * androidx names this onCommitContent.
     */
    boolean commitContent(InputContentWrapper input, int flags, Bundle opts);
}
