/*
 * Stores translations in a list and looks them up by a linear scan for an exact match on the
 * bounds.
 */
package translation;

import java.util.ArrayList;
import java.util.List;

/**
 * Sentence translations of the current source text, keyed by the sentence bounds.
 */
public final class TranslationCache {
    public final List<TranslationCacheItem> items = new ArrayList<TranslationCacheItem>();

    /** @return the entry for these bounds, or null */
    public TranslationCacheItem find(int start, int end) {
        // Both bounds must match: a range that only overlaps an entry misses it. With duplicate
        // bounds the first entry added wins, and an empty list returns null.
        for (TranslationCacheItem item : items)
            if (item.start == start && item.end == end)
                return item;
        return null;
    }
}
