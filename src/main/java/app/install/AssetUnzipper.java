/*
 * Unpacks a zip asset into app storage on a background thread, then finishes on the UI thread. On
 * failure it shows an alert wired to ExitClickListener and ExitDismissListener. On success it
 * renames six extracted ".part" files to their final names and runs onFinished. The caller runs
 * UnzipTask with the asset name and an optional destination directory. progressDialog and
 * onFinished are only read when the task completes, so they must be set before it ends.
 */
package app.install;

import app.dictionary.AppConfig;
import app.dictionary.ExitClickListener;
import app.dictionary.ExitDismissListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;

import java.io.File;
import java.io.IOException;

public final class AssetUnzipper {

    public final Context context;

    public ProgressDialog progressDialog;
    /**
     * Needs the outer instance, so it is created through an AssetUnzipper and shares its context,
     * progressDialog and onFinished.
     */
    public UnzipTask unzipTask;

    public Runnable onFinished;

    public AssetUnzipper(Context context) {
        this.context = context;
    }

    public final class UnzipTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public final Boolean doInBackground(String... params) {
            // 解压缩
            String zipFileName = params[0];
            String destDirPath = params[1];

            Context appContext = context.getApplicationContext();
            try {
                // A null or empty second parameter falls back to the app's internal files
                // directory.
                if (destDirPath==null || destDirPath.length()==0)
                    destDirPath = appContext.getFilesDir().getAbsolutePath();

                // The boolean from AppConfig.unzipTo becomes the task result, and an IOException
                // from opening the asset turns into false.
                return AppConfig.unzipTo(appContext.getAssets().open(zipFileName), destDirPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public final void onPostExecute(Boolean unzipSuccess) {

            if (!unzipSuccess) {
                if (null != progressDialog)
                    progressDialog.dismiss();

                File dataDir = Environment.getDataDirectory();
                StatFs statFs = new StatFs(dataDir.getPath());
                long blockSize = statFs.getBlockSizeLong();
                long blockCount = statFs.getAvailableBlocksLong();
                // Free bytes on the data partition; for example, 4096-byte blocks with 10,000
                // available give 40,960,000 bytes.
                long availRoomSize = blockSize * blockCount;

                // Only the amount of free space picks the message; 40,960,000 is below 72,147,461,
                // so the storage message is used, while a larger figure gives the generic unzip
                // message.
                int msgResId = availRoomSize < 72147461
                        ? R.string.storage_insufficient_error_message
                        : R.string.unzip_error_message;
                String msg = context.getString(msgResId);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.app_full_name))
                        .setMessage(msg)
                        .setIcon(R.drawable.ic_launcher);
                builder.setNegativeButton("OK", new ExitClickListener())
                        .setOnDismissListener(new ExitDismissListener())
                        .show();
            } else {
                String[] files = {
                        "/ev.db","/ev.dat","/ev.map",
                        "/ve.db","/ve.dat","/ve.map",
                };
                for(String file : files) {
                    // The renames look in Global.filesDirPath + "/com.qd.ev", not in the
                    // destination passed to the task.
                    File partFile = new File(Global.filesDirPath + "/com.qd.ev", file+ ".part");
                    File targetFile = new File(Global.filesDirPath + "/com.qd.ev", file);
                    // A failed rename ends the install as a failed unzip, so onFinished does not
                    // run.
                    if (!partFile.renameTo(targetFile)) {
                        Log.e(AssetUnzipper.class.getSimpleName(), "Cannot rename");
                        // Re-entering with false dismisses the progress dialog and shows the error
                        // alert; any files already renamed keep their new names.
                        onPostExecute(false);
                        return;
                    }
                }
                // The dialog is dismissed before onFinished runs, so the callback sees no progress
                // dialog on screen.
                if (null != progressDialog)
                    progressDialog.dismiss();

                // 通知onFinished，解压操作已结束
                if (null != onFinished)
                    onFinished.run();
            }
            super.onPostExecute(unzipSuccess);
        }
    }

}
