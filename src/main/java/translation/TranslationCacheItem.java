/*
 * An immutable record that ties a translation to the start and end offsets of the sentence it
 * covers.
 */
package translation;

public final class TranslationCacheItem {
    public final int start;
    public final int end;
    public final String translation;

    public TranslationCacheItem(int start, int end, String translation) {
        this.start = start;
        this.end = end;
        this.translation = translation;
    }
}
