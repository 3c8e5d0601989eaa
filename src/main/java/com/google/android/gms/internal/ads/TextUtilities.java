/*
 * String helpers for query input and page text: SQL quoting, whitespace cleanup, sentence bounds,
 * ASCII and Vietnamese detection, and accent removal. Each is a static function with no shared
 * state.
 */
package com.google.android.gms.internal.ads;

import java.text.Normalizer;

/**
 * The app's own text helpers.
 */
public final class TextUtilities {
    private static final String VIETNAMESE = "àáảãạăằắẳẵặâầấẩẫậèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵđ";

    /**
     * Escapes text for a SQL string literal: every ' becomes ''.
     */
    public static String escapeSql(String s) {
        return s.replace("'", "''");
    }

    /**
     * Trims typed or shared text, turns curly apostrophes into ' and runs of spaces or tabs into
     * one space. Line breaks are kept.
     */
    public static String normalizeText(String s) {
        // Trimming runs first, so leading and trailing blanks never survive; e.g. "  it’s <tab>
        // fine " gives "it's fine".
        return s.trim().replace('\u2018', '\'').replace('\u2019', '\'').replaceAll("[ \\t]+", " ");
    }

    /**
     * Bounds {start, end} of the sentence holding offset, split at . ! ? and line breaks; null
     * when offset is outside the text.
     */
    public static int[] sentenceBounds(String text, int offset) {
        if (offset < 0 || offset > text.length()) return null;
        int start = offset;
        while (start > 0 && ".!?\r\n".indexOf(text.charAt(start - 1)) < 0) --start;
        int end = offset;
        while (end < text.length() && ".!?\r\n".indexOf(text.charAt(end)) < 0) ++end;
        // In "Hi. Go now!" with offset 5, start stops after the '.' at 3 and end passes the '!' to
        // 11, giving {3, 11}. The leading space is kept, and a line break is never included.
        if (end < text.length() && ".!?".indexOf(text.charAt(end)) >= 0) ++end;
        return new int[]{start, end};
    }

    /**
     * True if s[start, end) is plain ASCII.
     */
    public static boolean isAscii(int start, int end, String s) {
        for (int k = start; k < end; ++k) {
            // Compares UTF-16 chars, so any surrogate half counts as non-ASCII. The argument order
            // differs from hasVietnamese.
            if (s.charAt(k) >= 128) return false;
        }
        return true;
    }

    /**
     * True if s[start, end) holds a Vietnamese letter with diacritics (or đ).
     */
    public static boolean hasVietnamese(String s, int start, int end) {
        for (int k = start; k < end; ++k) {
            // Lowercasing first lets uppercase accented letters match the lowercase list.
            if (VIETNAMESE.indexOf(Character.toLowerCase(s.charAt(k))) >= 0) return true;
        }
        return false;
    }

    /**
     * Removes Vietnamese diacritics: "việt nam" gives "viet nam", đ gives d.
     */
    public static String removeDiacritics(String s) {
        // NFD splits accented letters into a base letter and combining marks, which \p{M} removes.
        // đ has no decomposition, so it is replaced by hand.
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('đ', 'd').replace('Đ', 'D');
    }
}
