/*
 * Returns the primary clip's first item as text, else as its URI string, else as an empty string.
 * Any exception, such as a clip with no items or a missing clipboard service, is reported through
 * Global.reportCrash and printed, and an empty string is returned.
 */
package ui.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.gg.app.qd.ev.Global;

public final class ClipboardReader
{
    public static String getClipboardText(final Context context) {
        try {
            final ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            final ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip == null) {
                return "";
            }
            final ClipData.Item item = primaryClip.getItemAt(0);
            final CharSequence text = item.getText();
            if (text != null) {
                return text.toString();
            }
            final Uri uri = item.getUri();
            if (uri != null) {
                return uri.toString();
            }
        }
        catch (Exception ex) {
            Global.reportCrash();
            ex.printStackTrace();
            return "";
        }
        return "";
    }
}
