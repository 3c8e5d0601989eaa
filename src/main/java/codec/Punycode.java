/*
 * Encodes and decodes single labels. encode copies the ASCII code points, adds '-' when there were
 * any, then emits every other code point in increasing order as a base-36 variable-length delta
 * that also encodes its position. decode reads those deltas back and inserts each code point into
 * the basic prefix. The adapt, digit and value helpers are shared by both, and bad input or
 * overflow raises DecodeException.
 */
package codec;

import ui.util.DecodeException;

/**
 * Punycode (RFC 3492) for one label, without the "xn--" prefix.
 */
public final class Punycode {
    /**
     * These are the standard Punycode parameters; any change makes the output unreadable to other
     * Punycode implementations.
     */
    private static final int BASE = 36, TMIN = 1, TMAX = 26, SKEW = 38, DAMP = 700,
            INITIAL_BIAS = 72, INITIAL_N = 128;

    /**
     * Encodes s[start, end).
     */
    public static String encode(int start, int end, String s) throws DecodeException {
        // Works on code points, so a character outside the BMP counts once rather than as two
        // chars.
        int[] cps = s.substring(start, end).codePoints().toArray();
        StringBuilder out = new StringBuilder();
        for (int c : cps) {
            if (c < 0x80) out.append((char) c);
        }
        int b = out.length(), h = b;
        // E.g. "bücher" first gives "bcher-", with b = h = 5 since five code points are already
        // written.
        if (b > 0) out.append('-');
        int n = INITIAL_N, delta = 0, bias = INITIAL_BIAS;
        while (h < cps.length) {
            int m = Integer.MAX_VALUE;
            for (int c : cps) {
                if (c >= n && c < m) m = c;
            }
            // Checked before adding, since (m - n) * (h + 1) can exceed int range for large code
            // points.
            if ((long) (m - n) * (h + 1) > Integer.MAX_VALUE - delta) throw new DecodeException("overflow");
            delta += (m - n) * (h + 1);
            n = m;
            for (int c : cps) {
                // delta counts every position passed, so smaller code points, which are already
                // written, push the insertion point along.
                if (c < n) ++delta;
                if (c == n) {
                    int q = delta;
                    // For "bücher", ü (252) arrives with delta = 124 * 6 + 1 = 745. The loop
                    // writes 1 + 744 % 35 = 10 as 'k', q becomes 21 and is written as 'v', then q
                    // = 0 ends with 'a', giving "bcher-kva".
                    for (int k = BASE; ; k += BASE) {
                        int t = k <= bias ? TMIN : k >= bias + TMAX ? TMAX : k - bias;
                        if (q < t) break;
                        out.append(digit(t + (q - t) % (BASE - t)));
                        q = (q - t) / (BASE - t);
                    }
                    out.append(digit(q));
                    // Only the first delta after the basic code points uses the larger damping.
                    bias = adapt(delta, h + 1, h == b);
                    delta = 0;
                    ++h;
                }
            }
            ++delta;
            ++n;
        }
        return out.toString();
    }

    public static String decode(String s) throws DecodeException {
        // Without a '-', lastIndexOf gives -1, so b is 0 and the whole string is read as digits.
        int b = Math.max(s.lastIndexOf('-'), 0);
        // The input length is enough room, because every decoded code point takes at least one
        // input char.
        int[] res = new int[s.length()];
        for (int j = 0; j < b; ++j) {
            if (s.charAt(j) >= 0x80) throw new DecodeException("bad input");
            res[j] = s.charAt(j);
        }
        int len = b;
        int n = INITIAL_N, i = 0, bias = INITIAL_BIAS;
        for (int in = b > 0 ? b + 1 : 0; in < s.length(); ) {
            int oldi = i, w = 1;
            for (int k = BASE; ; k += BASE) {
                // Input that ends in the middle of a number is rejected.
                if (in >= s.length()) throw new DecodeException("bad input");
                int d = value(s.charAt(in++));
                if (d > (Integer.MAX_VALUE - i) / w) throw new DecodeException("overflow");
                i += d * w;
                int t = k <= bias ? TMIN : k >= bias + TMAX ? TMAX : k - bias;
                if (d < t) break;
                w *= BASE - t;
            }
            bias = adapt(i - oldi, len + 1, oldi == 0);
            // For "bcher-kva" the digits give i = 745 with len = 5, so n = 128 + 745 / 6 = 252 (ü)
            // and i = 745 % 6 = 1, its index in "bücher".
            n += i / (len + 1);
            i %= len + 1;
            if (n > Character.MAX_CODE_POINT) throw new DecodeException("bad code point");
            System.arraycopy(res, i, res, i + 1, len - i);
            res[i++] = n;
            ++len;
        }
        return new String(res, 0, len);
    }

    /**
     * Only used to derive key bytes in WordListDecoder.decrypt: the encoding of s[start, end).
     */
    public static String convert(int start, int end, String s) throws DecodeException {
        return encode(start, end, s);
    }

    private static int adapt(int delta, int numPoints, boolean first) {
        // E.g. adapt(745, 6, true): 745 / 700 = 1, plus 1 / 6 = 0. That is below (35 * 26) / 2 =
        // 455, so the result is 36 * 1 / 39 = 0.
        delta = first ? delta / DAMP : delta / 2;
        delta += delta / numPoints;
        int k = 0;
        while (delta > ((BASE - TMIN) * TMAX) / 2) {
            delta /= BASE - TMIN;
            k += BASE;
        }
        return k + (BASE - TMIN + 1) * delta / (delta + SKEW);
    }

    private static char digit(int d) {
        // 0 to 25 map to 'a' to 'z', and 26 to 35 map to '0' to '9'.
        return (char) (d < 26 ? 'a' + d : '0' + d - 26);
    }

    private static int value(char c) throws DecodeException {
        if (c >= '0' && c <= '9') return c - '0' + 26;
        if (c >= 'a' && c <= 'z') return c - 'a';
        // Uppercase digits decode like lowercase, though encode only writes lowercase.
        if (c >= 'A' && c <= 'Z') return c - 'A';
        throw new DecodeException("bad digit");
    }
}
