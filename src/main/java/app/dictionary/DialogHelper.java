/*
 * Static helpers build the app's alert dialogs and store intents, and one instance method shows a
 * dialog for clearing search history. Confirm dialogs wrap their actions in ClickRunnableListener
 * and DismissRunnableListener. Clearing history goes through deleteHistory, which maps a language
 * letter to a loaded dictionary's SearchHistory or, when none is loaded, straight to its file
 * under Global.filesDirPath. The instance keeps the clear dialog's check states in selectedItems,
 * shared between its item listener and its delete button.
 */
package app.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;

import java.io.File;

import ui.util.KeyboardUtils;
import ui.util.PermissionRequestTask;

/**
 * Class to show different kinds of dialog
 */
public final class DialogHelper {

    public static void showAboutDialog(Context context) {
        // The message joins app_info, a space, the version name ("1.0" if the lookup fails) and
        // app_info2 on a new line; the only button just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_full_name))
                .setMessage(context.getResources().getString(R.string.app_info) + ' ' + getVersionName(context)
                        + '\n' + context.getString(R.string.app_info2))
                .setIcon(R.drawable.ic_launcher)
                .setNegativeButton("Trở về", null)
                .show();
    }

    /**
     * confirmAction runs on the positive button and dismissAction whenever the dialog closes,
     * which also follows a positive click, so both can run; either may be null.
     */
    public static void showConfirmDialog(Context context, String title, String msg, Runnable confirmAction, PermissionRequestTask dismissAction) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton("Đồng ý", new ClickRunnableListener(confirmAction))
                .setOnDismissListener(new DismissRunnableListener(dismissAction))
                .show();
    }

    public static void showInfoDialog(Activity activity, String title, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(R.drawable.ic_launcher)
                .setNeutralButton("Đồng ý", null)
                .show();
    }

    /**
     * Opens this package's page in the store app; when no activity handles the market: URI it
     * opens the web store page instead and hides the keyboard only on that path.
     */
    public static void rateApp(Context context) {
        String pkName = context.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + pkName);
        Log.i("package name", pkName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Intent playIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkName));
            context.startActivity(playIntent);
            KeyboardUtils.hideKeyboard(context);
        }
    }

    /**
     * Offers a plain-text share through a chooser, with the app name as subject and the store web
     * link as text.
     */
    public static void shareApp(Context context) {
        String pkName = context.getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String msg = "http://play.google.com/store/apps/details?id=" + pkName;
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.app_full_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        context.startActivity(Intent.createChooser(sendIntent, "Chia sẻ qua"));
    }

    /**
     * 'e' works on Global.enViDictionary and ev.rct, 'v' on Global.viEnDictionary and ve.rct, and
     * any other letter returns false without touching anything.
     */
    public static boolean deleteHistory(char language) {
        if (language == 'e') {
            Dictionary dictionary = Global.enViDictionary;
            // With no loaded dictionary or history, only the history file is deleted.
            if (dictionary == null || dictionary.getHistory() == null) {
                // File.delete returns false when the file is absent, so a history with no file
                // reports false here.
                File historyFile = new File(Global.filesDirPath + "/ev.rct");
                return historyFile.delete();
            }

            SearchHistory h = dictionary.getHistory();

            // The list is cleared once no file is left, also for a history never saved.
            // Resetting modified stops save() from writing a file again.
            if (h.historyFile.delete() || !h.historyFile.exists()) {
                h.modified = false;
                h.entries.clear();
                return true;
            }
            return false;
        } else if (language == 'v') {
            Dictionary dictionary = Global.viEnDictionary;
            // Same rules as the 'e' branch, applied to Global.viEnDictionary and ve.rct.
            if (dictionary == null || dictionary.getHistory() == null) {
                File historyFile = new File(Global.filesDirPath + "/ve.rct");
                return historyFile.delete();
            }

            SearchHistory h = dictionary.getHistory();

            if (h.historyFile.delete() || !h.historyFile.exists()) {
                h.modified = false;
                h.entries.clear();
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Falls back to "1.0" when the package manager does not know this package.
     */
    private static String getVersionName(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    /**
     * One flag per recentList item, recreated by each showClearRecentDialog; the item listener
     * writes it and the delete button reads it, so it reflects the latest dialog only.
     */
    public boolean[] selectedItems;

    public final void showClearRecentDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Chọn danh sách để xóa");
        String[] items = context.getResources().getStringArray(R.array.recentList);
        selectedItems = new boolean[items.length];
        // A null checked-state array starts every item unchecked, matching the fresh all-false
        // flags.
        builder.setMultiChoiceItems(items, null,
                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        if (isChecked) {
                            selectedItems[which] = true;
                        } else {
                            selectedItems[which] = false;
                        }
                    }
                });

        builder.setPositiveButton("Xóa", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 clears the 'e' history and item 1 the 'v' history, so recentList needs at
                // least two items; the results are only logged.
                if (selectedItems[0]) {
                    boolean ret = deleteHistory('e');
                    Log.i("clear recent EV", "" + ret);
                }
                if (selectedItems[1]) {
                    boolean ret = deleteHistory('v');
                    Log.i("clear recent VE", "" + ret);
                }
            }
        });

        // The negative button closes the dialog without deleting anything.
        builder.setNegativeButton("Hủy", null);
        builder.show();
    }

}
