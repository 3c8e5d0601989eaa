/*
 * Checks whether the app's data files exist and whether external storage may be read. It requests
 * READ_EXTERNAL_STORAGE either directly or after a confirmation dialog.
 */
package ui.util;

import app.dictionary.DialogHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;

import java.io.File;

import androidx.core.app.ActivityCompat;

public final class StoragePermissions
{
    /**
     * Returns true only when Global.filesDirPath + "/com.qd.ev" is a directory holding all six
     * listed files; the first missing file returns false.
     */
    public static boolean hasDataFiles() {
        System.currentTimeMillis();
        final String[] fileNames = { "/ev.db", "/ev.dat", "/ev.map", "/ve.db", "/ve.dat", "/ve.map" };
        final File parent = new File(Global.filesDirPath + "/com.qd.ev");
        if (!parent.exists() || !parent.isDirectory()) {
            return false;
        }
        for (int i = 0; i < fileNames.length; ++i) {
            if (!new File(parent, fileNames[i]).exists()) {
                return false;
            }
        }
        return true;
    }
    
    public static boolean hasStoragePermission(final Context context) {
        // Below API 23 (M), this returns true without any check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * context must be an Activity for the direct request's cast. With showDialog true, one
     * PermissionRequestTask is passed as both runnable arguments. It calls back here with
     * showDialog false, so it requests instead of reopening the dialog.
     */
    public static void requestStoragePermission(final int requestCode, final Context context, final boolean showDialog) {
        final PermissionRequestTask permissionRequestTask = new PermissionRequestTask(context, requestCode);
        if (showDialog) {
            DialogHelper.showConfirmDialog(context, context.getString(R.string.app_name), context.getString(R.string.msg_request_permission_storage), permissionRequestTask, permissionRequestTask);
            return;
        }
        ActivityCompat.requestPermissions((Activity)context, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, requestCode);
    }
}
