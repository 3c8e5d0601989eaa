/*
 * Runs one pronunciation lookup or download on a background thread and reports to a TaskCallback
 * on the UI thread. doInBackground opens the shared database on first use, then returns the stored
 * item for the word or downloads it through PronunciationManager and saves the new range.
 * resultCode carries the outcome from the worker to onPostExecute: 0 success, 1 HTTP failure, 2
 * other error, 3 cancelled, 4 no network. The static manager is shared by all tasks, and its lock
 * lets only one task check or download at a time.
 */
package app.descriptor;

import app.dictionary.AppUtils;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

public final class PronunciationTask extends AsyncTask<String, Void, PronunciationItem> {
    public String currentWord;
    public final boolean lookupOnly;
    /**
     * When true, any stored row is ignored, the word is downloaded again and its row is
     * overwritten.
     */
    public final boolean replaceExisting;
    /**
     * Passed through to showResult to tell the callback whether to play the result.
     */
    public final boolean speakResult;
    public final TaskCallback callback;
    public int resultCode = 0;
    public final Context context;
    /**
     * Shared across tasks; null means the database still has to be opened.
     */
    public static PronunciationManager manager = null;

    public interface TaskCallback {
        void hideProgress();

        void showProgress();

        void showResult(PronunciationItem pronunciationItem, boolean speak);
    }

    /**
     * Drops the manager when its database has been closed, so doInBackground opens it again.
     */
    public final void onPreExecute() {
        if (!(manager == null || PronunciationManager.database == null || PronunciationManager.database.isOpen())) {
            manager = null;
        }
        super.onPreExecute();
    }

    public PronunciationTask(Context context, TaskCallback callback, boolean speakResult, boolean replaceExisting) {
        this.lookupOnly = false;
        this.context = context;
        this.callback = callback;
        this.speakResult = speakResult;
        this.replaceExisting = replaceExisting;
    }

    /**
     * params[0] is the word to look up.
     */
    public final PronunciationItem doInBackground(String[] params) {
        PronunciationItem pitem = null;
        boolean ok = true;
        if (manager == null) {
            if (PronunciationManager.instance == null) {
                PronunciationManager.instance = new PronunciationManager(this.context);
            }
            manager = PronunciationManager.instance;
            // getWritableDatabase creates or opens the database file and runs the helper's
            // onCreate when the file is new.
            SQLiteOpenHelper dbHelper = manager.new PronunciationDbHelper();
            try {
                PronunciationManager.database = dbHelper.getWritableDatabase();
                PronunciationManager.databasePath = manager.context.getDatabasePath("pronunciation");
                PronunciationManager.dataFile = new File(PronunciationManager.databasePath + ".dat");
                Log.i("pro db path", PronunciationManager.databasePath.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
                // Reported as an error, and the next task opens the database again.
                this.resultCode = 2;
                manager = null;
            }
        }
        if (ok) {
            Log.i("PTASK", "start checking '" + params[0] + "'");
            // Serializes tasks on the shared manager, so two downloads never append to the data
            // file at the same time.
            synchronized (manager) {
                // A task cancelled before it gets the lock returns null without setting
                // currentWord.
                if (!this.isCancelled()) {
                    this.currentWord = params[0];
                    if (this.lookupOnly) {
                        this.resultCode = 0;
                        pitem = PronunciationManager.lookupItem(this.currentWord);
                    } else {
                        PronunciationItem storedItem;
                        if (this.replaceExisting) {
                            storedItem = null;
                        } else {
                            storedItem = PronunciationManager.lookupItem(this.currentWord);
                        }
                        if (storedItem != null) {   //result has been stored in the db
                            this.resultCode = 0;
                            pitem = storedItem;
                        } else {
                            boolean saved;
                            Log.i("PTASK", "start downloading");
                            // Triggers showProgress on the UI thread, and only when a download is
                            // needed.
                            this.publishProgress();
                            if (!AppUtils.isNetworkConnected(this.context)) {
                                this.resultCode = 4;    //no network
                            } else {
                                storedItem = new PronunciationItem();
                                this.resultCode = manager.downloadPronunciation(this.currentWord, this, storedItem);
                                // Both checks are needed: the download sets word in its finally
                                // block even after cancellation, so only code 0 shows the file
                                // holds the whole audio.
                                if (this.resultCode != 0 || storedItem.word == null) {
                                    Log.e("PTASK", "download not OK " + this.resultCode);
                                } else {
                                    if (this.replaceExisting) {
                                        saved = PronunciationManager.replaceItem(storedItem);
                                    } else {
                                        saved = PronunciationManager.insertItem(storedItem);
                                    }
                                    // The item is returned even when saving failed, so the new
                                    // download can still be played.
                                    Log.i("PTASK", "insert pitem = " + saved);
                                    pitem = storedItem;
                                }
                            }
                        }
                    }
                } else return null;
            }
        }
        return pitem;
    }

    public final void onProgressUpdate(Void[] values) {
        this.callback.showProgress();
        super.onProgressUpdate(values);
    }

    /**
     * Runs on the UI thread in place of onPostExecute; closes any stream the download left open
     * and hides the progress.
     */
    public final void onCancelled(PronunciationItem result) {
        this.resultCode = 3;
        try {
            if (PronunciationTask.manager.outputStream != null) {
                PronunciationTask.manager.outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.callback.hideProgress();
        super.onCancelled(result);
    }

    /**
     * Does nothing without a callback. Code 1 replaces the result with an error item whose start
     * is -2, which PronunciationManager.isErrorItem recognizes; other failures pass the result on
     * as returned, often null.
     */
    public final void onPostExecute(PronunciationItem result) {
        if (this.callback != null) {
            switch (this.resultCode) {
                case 1:
                    result = new PronunciationItem();
                    result.start = -2;
                    Log.i("download prn", "http error");
                    break;
                case 2:
                    Log.i("download prn", "other error");
                    break;
                case 3:
                    Log.i("download prn", "task cancelled");
                    break;
                case 4:
                    Log.i("download prn", "network error");
                    break;
            }
            this.callback.hideProgress();
            this.callback.showResult(result, this.speakResult);
            super.onPostExecute(result);
        }
    }

}
