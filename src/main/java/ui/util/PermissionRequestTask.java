/*
 * Runnable that calls requestStoragePermission with its stored context and request code. It passes
 * false for the dialog flag, so running it goes straight to ActivityCompat.requestPermissions.
 */
package ui.util;

import android.content.Context;

public final class PermissionRequestTask implements Runnable
{
    public final Context context;
    public final int requestCode;
    
    public PermissionRequestTask(final Context context, final int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }
    
    @Override
    public final void run() {
        StoragePermissions.requestStoragePermission(requestCode, context, false);
    }
}
