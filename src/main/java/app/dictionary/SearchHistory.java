/*
 * Keeps a dictionary's recent search words, newest first, and writes them to a per-dictionary
 * file. addEntry moves or inserts a word at the front and sets modified; save writes only while
 * modified is set and clears it on success. DialogHelper.deleteHistory clears entries and modified
 * from outside.
 */
package app.dictionary;

import android.content.Context;
import android.util.Log;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * include the record of a whole seq of queries
 */
public final class SearchHistory {
    /**
     * Static, so each construction overwrites it for every instance with the app's files
     * directory.
     */
    public static String dataDirectory;

    /**
     * Must be a WordAdapter when set, since addEntry casts it to call notifyDataSetChanged.
     */
    public HistoryListener listener;
    public final File historyFile;
    public final ArrayList<String> entries;
    /**
     * Set by each addEntry and cleared only by a successful save, so a failed write is retried on
     * the next save.
     */
    public boolean modified;

    public SearchHistory(Context context, Dictionary dictionary) {
        Context appContext = context.getApplicationContext();
        dataDirectory = appContext.getFilesDir().getAbsolutePath();

        historyFile = new File(dataDirectory + dictionary.rctPath);
        entries = new ArrayList<>();
        modified = false;
    }

    /**
     * A listed word moves to the front instead of being added twice, e.g. [b, a, c] with "a"
     * becomes [a, b, c]; a null word changes nothing.
     */
    public final void addEntry(String word) {
        if (entries != null && word != null) {
            for (int k = 0, n = entries.size(); (k < n); ++k) {
                if (entries.get(k).equals(word)) {
                    entries.remove(k);
                    entries.add(0, word);
                    modified = true;
                    if (listener != null) {
                        ((WordAdapter) listener).notifyDataSetChanged();
                    }
                    return;
                }
            }

            entries.add(0, word);
            if (listener != null) {
                ((WordAdapter) listener).notifyDataSetChanged();
            }
            modified = true;
        }
    }

    /**
     * Writes at most 128 entries, each as its length plus one followed by its bytes.
     */
    public final void save() {
        if (!this.modified) {
            Log.i("history writer", "no change");
            return;
        }
        try (BufferedOutputStream historyStream = new BufferedOutputStream(new FileOutputStream(historyFile))) {
            int saveCount = 0;

            for (String s : entries) {
                // getBytes uses the platform default charset and write(int) keeps only the low 8
                // bits, so entries are expected to stay under 255 bytes; "cat" is written as 4,
                // 'c', 'a', 't'.
                byte[] bytes = s.getBytes();
                historyStream.write(bytes.length + 1);
                historyStream.write(bytes);
                // Entries past the 128th stay in memory but are not written.
                if (++saveCount >= 128) break;
            }

            historyStream.flush();

            Log.i("history", "wrote");
            this.modified = false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("history", "write fail");
            Global.reportCrash();
        }
    }

    /**
     * Declares no methods; addEntry reaches the WordAdapter behind it by casting.
     */
    public interface HistoryListener {
    }

}
