package app.install;

import android.app.Activity;
import android.app.AlertDialog;

import app.dictionary.AppConfig;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

import ui.util.StoragePermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssetUnzipperTest {

    /** Unpacks the bundled asset as the launcher does; the next start finds the files and builds EV. */
    @Test
    public void firstRunInstallsTheBundledDictionaries() {
        // This test expects the data files to be absent before the first unzip.
        Global app = (Global) RuntimeEnvironment.getApplication();
        assertFalse(StoragePermissions.hasDataFiles());
        final boolean[] finished = {false};
        AssetUnzipper unzipper = new AssetUnzipper(app);
        unzipper.onFinished = () -> finished[0] = true;
        AssetUnzipper.UnzipTask task = unzipper.new UnzipTask();
        // Both halves of the task run synchronously, so onFinished has already fired by the next
        // line.
        task.onPostExecute(task.doInBackground("obb_type_main.22.obb", Global.filesDirPath + "/com.qd.ev/"));

        assertTrue(finished[0]);
        assertTrue(StoragePermissions.hasDataFiles());
        // No leftover ev.db.part file remains after a successful install.
        assertFalse(new File(Global.dataDirPath, "ev.db.part").exists());

        // The static dictionaries are cleared, so onCreate has to build them from the installed
        // files.
        Global.enViDictionary = Global.viEnDictionary = Global.currentDictionary = null;
        app.onCreate();
        assertTrue(app.initialized);
        assertSame(Global.enViDictionary, Global.currentDictionary);
        assertEquals('e', Global.currentDictionary.direction);
    }

    /** A missing asset shows the app's error dialog; a zip with nothing in it fails too. */
    @Test
    public void brokenOrMissingAssetShowsTheErrorDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AssetUnzipper unzipper = new AssetUnzipper(activity);
        AssetUnzipper.UnzipTask task = unzipper.new UnzipTask();
        // A missing asset makes doInBackground return false, and onPostExecute with false shows
        // the error dialog.
        Boolean result = task.doInBackground("missing.obb", Global.filesDirPath + "/com.qd.ev/");
        assertFalse(result);
        task.onPostExecute(result);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        // Either error message is accepted, since the task may report a storage shortage in place
        // of the unzip failure.
        assertTrue(message.equals(activity.getString(R.string.unzip_error_message))
                || message.equals(activity.getString(R.string.storage_insufficient_error_message)));

        // Input that is not a zip makes unzipTo return false and leaves no data files behind.
        assertFalse(AppConfig.unzipTo(new ByteArrayInputStream("not a zip".getBytes()), Global.dataDirPath));
        assertFalse(StoragePermissions.hasDataFiles());
    }
}
