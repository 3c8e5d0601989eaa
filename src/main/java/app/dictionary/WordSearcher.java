/*
 * Loads word lists on demand from one dictionary's data file. loadWordList turns the query's first
 * two letters into a bucket through LetterIndex.encodeKey and the WordIndex table, reads that byte
 * range with one seek, splits it into CompressedWord entries and keeps the result in cache. The
 * open file and the cache are shared by every caller, so loading and clearing are synchronized.
 * contains builds on loadWordList, and after close the next load reopens the file through its
 * retry path.
 */
package app.dictionary;

import android.content.Context;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;
import com.google.android.gms.internal.ads.TextUtilities;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * The word list of one dictionary: the .dat file holds the buckets of words sharing their first
 * two key letters, and the .map index (WordIndex) gives where each bucket ends. Each entry is the
 * key bytes, the display bytes, the key length and a 0 terminator.
 */
public final class WordSearcher {
    public final Dictionary dictionary;
    public final WordIndex index;
    public RandomAccessFile dataFile;
    /**
     * Keys are -1 for the section before the first bucket, 1000 + row for single-letter queries,
     * and row * 27 + col for pairs; e.g. row 3, col 4 gives 85, while the single letter of row 3
     * gives 1003. Lists stay until releaseMemory or reset.
     */
    public final HashMap<Integer, WordList> cache = new HashMap<>();

    public WordSearcher(Context context, Dictionary dictionary) throws Exception {
        this.dictionary = dictionary;
        // Either step failing aborts construction, so a WordSearcher always starts with an open
        // file and a loaded index.
        dataFile = new RandomAccessFile(Global.filesDirPath + "/com.qd.ev" + dictionary.datPath, "r");
        index = new WordIndex(dictionary);
    }

    public final void reopenDataFile() throws FileNotFoundException {
        dataFile = new RandomAccessFile(Global.filesDirPath + "/com.qd.ev" + dictionary.datPath, "r");
    }

    /**
     * The words whose keys share the text's first two letters, in key order; a single letter
     * gives every word starting with it. Null when there are none.
     */
    public final synchronized WordList loadWordList(String text) {
        if (text == null || text.length() == 0) return null;
        byte[] code = new byte[2];
        LetterIndex.encodeKey(text, code);
        int start, end, key;
        // A negative first code selects the section before the first bucket, bytes 0 to
        // index.missingValue.
        if (code[0] < 0) {
            start = 0;
            end = index.missingValue;
            key = -1;
        } else if (text.length() == 1) {
            // For row 3, start is the end of the last non-empty bucket in rows up to 2, and end is
            // the end of the last non-empty bucket in row 3, so the range covers the whole row.
            start = bucketStart(code[0], 0);
            end = bucketStart(code[0] + 1, 0);
            key = 1000 + code[0];
        } else {
            end = index.index[code[0]][code[1]];
            // A negative table entry marks an empty bucket.
            if (end < 0) return null;
            start = bucketStart(code[0], code[1]);
            key = code[0] * 27 + code[1];
        }
        // An empty range, such as a row with no words, gives null rather than an empty list.
        if (end <= start) return null;
        // The cached list itself is returned, so changes made by a caller would show in every
        // later result for the same key.
        WordList list = cache.get(key);
        if (list != null) return list;
        byte[] raw = new byte[end - start];
        try {
            try {
                read(start, raw);
            } catch (IOException closed) {
                reopenDataFile();
                read(start, raw);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        list = new WordList();
        // Each 0 byte ends an entry, which keeps its terminator; e.g. raw = k e y 0 x 0 gives
        // entries of lengths 4 and 2. Bytes after the last 0 are dropped.
        for (int s = 0, p = 0; p < raw.length; ++p) {
            if (raw[p] == 0) {
                list.words.add(new CompressedWord(raw, s, p + 1 - s));
                s = p + 1;
            }
        }
        cache.put(key, list);
        return list;
    }

    private void read(int start, byte[] raw) throws IOException {
        dataFile.seek(start);
        dataFile.readFully(raw);
    }

    /**
     * Start of bucket (row, col): the end of the nearest earlier non-empty bucket.
     */
    private int bucketStart(int row, int col) {
        // Steps backwards one column at a time, wrapping to column 26 of the previous row; e.g.
        // (2, 0) checks (1, 26), (1, 25) and so on. Running past row 0 gives missingValue, so the
        // first bucket starts where the front section ends.
        for (int i = row, j = col; ; ) {
            if (j > 0) {
                --j;
            } else {
                --i;
                j = 26;
            }
            if (i < 0) return index.missingValue;
            if (index.index[i][j] >= 0) return index.index[i][j];
        }
    }

    /**
     * True if the word's list holds an entry shown as the word, ignoring case. The list is the
     * one of the word's key, the word without diacritics.
     */
    public final boolean contains(String word) {
        // The list is found by the accent-free key, but the comparison uses the word as given, so
        // accents must match and only case is ignored.
        WordList list = loadWordList(TextUtilities.removeDiacritics(word));
        if (list == null) return false;
        for (WordEntry entry : list.words) {
            if (entry.toString().equalsIgnoreCase(word)) return true;
        }
        return false;
    }

    /**
     * Only the cached lists are dropped; the file stays open and the next load reads from it
     * again.
     */
    public final synchronized void releaseMemory() {
        cache.clear();
    }

    public final synchronized void reset() {
        cache.clear();
    }

    public final void close() {
        try {
            // Errors are printed, not rethrown.
            dataFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
