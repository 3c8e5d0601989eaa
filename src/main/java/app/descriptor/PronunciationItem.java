/*
 * Word plus byte offsets of its audio in the data file; -1 means unset.
 */
package app.descriptor;

public final class PronunciationItem {
    public String word = null;
    public int start = -1;
    public int end = -1;
}
