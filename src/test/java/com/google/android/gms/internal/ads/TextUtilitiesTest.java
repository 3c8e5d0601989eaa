package com.google.android.gms.internal.ads;

import codec.Punycode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.util.DecodeException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextUtilitiesTest {

    @Test
    public void textRules() {
        assertEquals("it''s", TextUtilities.escapeSql("it's"));
        // Curly quotes become straight ones and runs of spaces or tabs become one space, but the
        // newline is kept with its spaces, and the ends are trimmed.
        assertEquals("'hi' there you \n next", TextUtilities.normalizeText("  \u2018hi\u2019   there\t\tyou \n next "));
        String text = "One. Two! Three";
        int[] sentence = TextUtilities.sentenceBounds(text, 6);
        assertEquals("Two!", text.substring(sentence[0], sentence[1]).trim());
        // In "One. Two! Three", index 9 is the space after "!", so a sentence starts just after
        // the previous terminator, leading space included, which is why the first check trims;
        // index 15, the text length, is still accepted and 16 is not.
        assertArrayEquals(new int[]{9, 15}, TextUtilities.sentenceBounds(text, 15));
        assertNull(TextUtilities.sentenceBounds(text, 16));
        assertTrue(TextUtilities.hasVietnamese("xin chào", 0, 8));
        assertTrue(TextUtilities.hasVietnamese("ĐI", 0, 2));
        assertFalse(TextUtilities.hasVietnamese("hello", 0, 5));
        assertEquals("Viet Nam dep", TextUtilities.removeDiacritics("Việt Nam đẹp"));
        // The argument order here is start, end, then the text.
        assertFalse(TextUtilities.isAscii(0, 2, "bé"));
    }

    @Test
    public void linksAndPunycode() throws DecodeException {
        // Only the range 1 to 7, "bücher", is encoded.
        assertEquals("bcher-kva", Punycode.encode(1, 7, "xbücher"));
        assertEquals("bücher", Punycode.decode("bcher-kva"));
        assertEquals("ليهمابتكلموشعربي؟", Punycode.decode("egbpdaj6bu4bxfgehfvwxn"));
        try {
            Punycode.decode("ab$");
            throw new AssertionError();
        } catch (DecodeException expected) {
        }

        StringBuilder out = new StringBuilder();
        WordLinks.append("Hi, bé's <3", out, null, false);
        // Each href carries the word's start offset before //: "Hi" at 0, "bé's" at 4; the word
        // with "é" is Punycode-encoded after xn--, "<" is escaped, and "<3" gets no link.
        assertEquals("<a href=\"entry://0//Hi\">Hi</a>, <a href=\"entry://4//xn--b's-bma\">bé's</a> &lt;3", out.toString());
        assertTrue(WordLinks.vietnameseSource);
        out.setLength(0);
        WordLinks.append("ecat-like dog", out, "b", true);
        // With the last argument true, the leading character is not emitted, links get the class b
        // and no offset, and the hyphenated word stays one link.
        assertEquals("<a class=b href=\"entry://cat-like\">cat-like</a> <a class=b href=\"entry://dog\">dog</a>", out.toString());
        // a dictionary record leaves the flag of the loaded text
        assertTrue(WordLinks.vietnameseSource);
    }
}
