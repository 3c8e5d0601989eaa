/*
 * Plain mutable holder; both fields stay null until the lookup fills them.
 */
package app.dictionary;

/**
 * A headword and its decoded data blob while a lookup follows redirects.
 */
public final class HistoryEntry {
    public String word;
    public byte[] data;
}
