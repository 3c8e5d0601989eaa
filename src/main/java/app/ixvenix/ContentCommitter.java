/*
 * Delivers content committed by an input method to the view as a receive-content payload. On API
 * 25 and later, when the flags ask for a read grant, it first requests URI permission and puts the
 * InputContentInfo into a copy of the extras. It then wraps the content URI and description in a
 * ClipData, builds a ContentInfoCompat with source 2, the link URI and the extras, and returns
 * true only when ContentViewHelper.performReceiveContent returns null.
 */
package app.ixvenix;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import app.window.ContentInfoCompat;
import app.window.ContentViewHelper;

public final class ContentCommitter implements InputContentCommitter {

    public final View view;

    public ContentCommitter(View view) {
        this.view = view;
    }

    @Override
    public boolean commitContent(InputContentWrapper input, int flags,
                                 Bundle opts) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    // If the permission request throws, nothing is delivered and the method
                    // returns false.
                    input.holder.requestPermission();
                } catch (Exception e) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    return false;
                }

                Object contentInfo = input.holder.getInputContentInfo();
                // Copying the extras leaves the caller's Bundle unchanged; null extras start a
                // fresh Bundle.
                Bundle newOpts = (opts == null) ? new Bundle() : new Bundle(opts);
                newOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) contentInfo);
                opts = newOpts;
            }
        }
        InputContentWrapper.InputContentInfoHolder holder = input.holder;
        ClipData clip = new ClipData(holder.getDescription(), new ClipData.Item(holder.getContentUri()));

        ContentInfoCompat.BuilderCompat builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new ContentInfoCompat.BuilderCompat31Impl(clip, 2)
                : new ContentInfoCompat.BuilderCompatImpl(clip, 2);

        builder.setLinkUri(holder.getLinkUri());
        builder.setExtras(opts);

        ContentInfoCompat payload = builder.build();

        return ContentViewHelper.performReceiveContent(view, payload) == null;
    }
}
