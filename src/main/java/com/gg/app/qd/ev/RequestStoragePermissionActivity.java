/*
 * Obtains storage permission for a caller that expects a result. When permission is already
 * granted it copies the favorites database and returns RESULT_OK at once. Otherwise it requests
 * permission with code 7 and reports the user's answer the same way.
 */
package com.gg.app.qd.ev;

import app.dictionary.AppConfig;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import ui.util.StoragePermissions;

public class RequestStoragePermissionActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(StoragePermissions.hasStoragePermission(this)){
            AppConfig.copyFavoriteDb();
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            StoragePermissions.requestStoragePermission(7, this, true);
        }
        System.out.println("========= on create request activity");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 7: {
                // An empty result array leaves the activity open with no result set.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AppConfig.copyFavoriteDb();
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }
            }
        }
    }
}
