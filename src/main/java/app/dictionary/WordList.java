/*
 * Holds the ordered entries of one loaded word list; BlockIndex reads them by index and takes the
 * last index from wordCount.
 */
package app.dictionary;

import java.util.ArrayList;

public final class WordList {
    
    public ArrayList<WordEntry> words = null;

    public WordList() {
        words = new ArrayList<WordEntry>();
    }

    public final int wordCount() {
        return words.size();
    }

}
