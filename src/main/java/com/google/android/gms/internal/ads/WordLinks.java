package com.google.android.gms.internal.ads;

import codec.Punycode;

import ui.util.DecodeException;

/**
 * The app's own helper that turns every word of a text into an entry link.
 */
public final class WordLinks {
    /**
     * Set by append outside dictMode: true when the loaded source text is Vietnamese.
     */
    public static boolean vietnameseSource;

    /**
     * Appends text to out with each word (letters, with inner ' or -) as a link. In dictMode the
     * first char (the record kind) is skipped and the link is entry://WORD; otherwise it is
     * entry://OFFSET//WORD. Non-ASCII words are linked as xn-- plus their Punycode.
     */
    public static void append(String text, StringBuilder out, String cssClass, boolean dictMode) {
        if (!dictMode) vietnameseSource = TextUtilities.hasVietnamese(text, 0, text.length());
        int k = dictMode ? 1 : 0;
        while (k < text.length()) {
            char ch = text.charAt(k);
            if (!Character.isLetter(ch)) {
                // Only &, < and > are escaped in the text between links.
                out.append(ch == '&' ? "&amp;" : ch == '<' ? "&lt;" : ch == '>' ? "&gt;" : String.valueOf(ch));
                ++k;
                continue;
            }
            // An apostrophe or hyphen joins the word only when a letter follows, so "it's" and
            // "a-ok" stay whole, while a trailing hyphen is left as text.
            int end = k;
            while (end < text.length() && (Character.isLetter(text.charAt(end))
                    || ((text.charAt(end) == '\'' || text.charAt(end) == '-') && end + 1 < text.length()
                    && Character.isLetter(text.charAt(end + 1))))) ++end;
            out.append("<a");
            if (cssClass != null) out.append(" class=").append(cssClass);
            out.append(" href=\"entry://");
            if (!dictMode) out.append(k).append("//");
            if (TextUtilities.isAscii(k, end, text)) {
                out.append(text, k, end);
            } else {
                try {
                    out.append("xn--").append(Punycode.encode(k, end, text));
                } catch (DecodeException e) {
                    out.append(text, k, end);
                }
            }
            // The word holds only letters, ' and -, so the link text needs no escaping.
            out.append("\">").append(text, k, end).append("</a>");
            k = end;
        }
    }
}
