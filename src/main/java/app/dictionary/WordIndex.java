/*
 * Loads a table of integer positions keyed by a word's first two letters from the dictionary's map
 * file and answers which entry a word falls in. Rows are the first letter and columns use the
 * encodeKey codes: 0 for no second letter, 1 to 26 for the second letter. While loading it also
 * finds the largest gap between consecutive non-negative entries in row-major order.
 */
package app.dictionary;

import android.util.Log;

import com.gg.app.qd.ev.Dictionary;
import com.gg.app.qd.ev.Global;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public final class WordIndex extends LetterIndex {
    /**
     * Indexed [first letter 0..25][0 or second letter 1..26]; negative entries are skipped when
     * gaps are measured.
     */
    public final int[][] index = new int[26][27];
    /**
     * The file's first int; findBucket returns it for words not starting with a to z, and it is
     * the starting value of maxLength.
     */
    public final int missingValue;
    public int maxLength;

    public WordIndex(Dictionary config) throws IOException {
        final File mapFile = new File(Global.filesDirPath + "/com.qd.ev" + config.mapPath);
        try (FileInputStream mapFileInput = new FileInputStream(mapFile)) {
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(mapFileInput,
                    mapFile.length() < 1000000 ? (int) mapFile.length() : 8192);
            final ObjectInputStream objectInputStream = new ObjectInputStream(bufferedInputStream);
            // The read order is fixed, one int then 26 × 27 ints; a short file ends in an
            // IOException from readInt.
            missingValue = objectInputStream.readInt();

            maxLength = missingValue;
            Log.i("listmap 0", "" + missingValue);
            for (int i = 0; i < 26; ++i) {
                for (int j = 0; j < 27; ++j) {
                    index[i][j] = objectInputStream.readInt();

                    int bucketEnd = index[i][j];

                    // A negative entry gets no gap and is passed over by later backward searches.
                    if (bucketEnd < 0) {
                        continue;
                    }
                    int p1;

                    // find the previous bucket that has a position
                    for (int lastI = i, lastJ = j; ; ) {
                        // Steps back one cell, wrapping from column 0 to column 26 of the row
                        // above.
                        if (lastJ > 0) {
                            --lastJ;
                        } else {
                            --lastI;
                            lastJ = 26;
                        }
                        // Running past [0][0] takes 0 as the previous position, so the first
                        // non-negative entry's gap is its own value.
                        if (lastI < 0) {
                            p1 = 0;
                            break;
                        }
                        p1 = index[lastI][lastJ];
                        if (p1 >= 0) {
                            break;
                        }
                    }
                    // Example: index[0][0]=10, index[0][1]=-1, index[0][2]=25 gives gaps of 10 for
                    // [0][0] and 25 - 10 = 15 for [0][2].
                    p1 = bucketEnd - p1;

                    if (p1 > maxLength) {
                        maxLength = p1;
                    }
                }
            }

            objectInputStream.close();
            bufferedInputStream.close();
        }
        Log.i("maxlength", "" + maxLength);
    }

    /**
     * Uses the same codes as encodeKey: "cat" reads index[2][1], "c" and "c-" read index[2][0],
     * and "1ab" returns missingValue; word must be non-empty.
     */
    public final int findBucket(String word) {
        if (!isAllLower(word)) {
            word = word.toLowerCase(Global.usLocale);
        }

        if (!isLowerLetter(word.charAt(0))) {
            return missingValue;
        }

        if (word.length() == 1) {
            return index[word.charAt(0) - 97][0];
        }

        byte co0 = (byte) (word.charAt(0) - 97);
        byte co1 = isLowerLetter(word.charAt(1)) ? (byte) (word.charAt(1) - 97 + 1) : 0;

        return index[co0][co1];
    }
}
