/*
 * Turns the first two characters of a word into index keys: encodeKey fills a two-byte code of
 * letter positions and bucketKey builds a two-character string. Both lower-case the input only
 * when one of those first two characters is upper case, since nothing later is read. The class
 * also implements three interfaces through short pass-through methods.
 */
package app.dictionary;

import android.util.Log;

import anim.PositionTarget;

import com.gg.app.qd.ev.Global;
import com.google.android.gms.internal.ads.a10;
import com.google.android.gms.internal.ads.hg;
import com.google.android.gms.internal.ads.hh;
import com.google.android.gms.internal.ads.ig;
import com.google.android.gms.internal.ads.z00;

import org.json.JSONObject;

public class LetterIndex implements ig, z00, a10 {
    public static final LetterIndex shared= new LetterIndex();

    /**
     * @param s       input string
     * @param codeOut at least two
     */
    public static void encodeKey(String s, byte[] codeOut) {
        // Lower-casing is skipped when the first two characters are already lower case, because
        // only those two are read.
        if (!isAllLower(s)) {
            s = s.toLowerCase(Global.usLocale);
        }


        // A null or empty string leaves codeOut unchanged; null gets here because isAllLower
        // treats it as lower case.
        if (s == null || s.length() == 0) return;

        // Only codeOut[0] is set for a first character outside a to z, e.g. "1ab" gives codeOut[0]
        // = -1 and leaves codeOut[1] as it was.
        if (!isLowerLetter(s.charAt(0))) {
            codeOut[0] = -1;
            return;
        }

        if (s.length() == 1) {
            // A one-letter word gets second code 0, e.g. "c" gives {2, 0}.
            codeOut[0] = (byte) (s.charAt(0) - 97);
            codeOut[1] = 0;
            return;
        }


        codeOut[0] = (byte) (s.charAt(0) - 97);
        if (!isLowerLetter(s.charAt(1))) {
            codeOut[1] = 0;//has not letter char on the right
            return;
        }
        // The second letter is stored one higher so that 0 keeps meaning no second letter: "cat"
        // gives {2, 1}, "cz" gives {2, 26}.
        codeOut[1] = (byte) (s.charAt(1) - 97 + 1);
        return;

    }

    public static boolean isLowerLetter(char c) {
        return c >= 97 && c <= 122;
    }

    /**
     * Checks only the first two characters.
     */
    public static boolean isAllLower(String s) {
        if (s == null) {
            Log.e("isLower", "s==null");
            return true;
        }

        for (int k = 0, m = s.length() < 2 ? s.length() : 2; k < m; ++k) {
            if (s.charAt(k) >= 'A' && s.charAt(k) <= 'Z') {
                return false;
            }
        }

        return true;
    }

    /**
     * With two leading letters the second is lowered by one ("cb" gives "ca"); with one letter the
     * first is lowered and paired with 'z' ("c" or "c1" gives "bz"). A word starting with 'a' and
     * no second letter gets "##" instead, a first character outside a to z gives null, and s must
     * be non-empty.
     */
    public static String bucketKey(String s) {
        if (!isAllLower(s)) {
            s = s.toLowerCase(Global.usLocale);
        }

        if (!isLowerLetter(s.charAt(0))) {
            return null;
        }

        if (s.charAt(0) == 'a') {
            if (s.length() < 2 || !isLowerLetter(s.charAt(1))) {
                return "##";
            }
        }

        char f1, f2;
        if (s.length() >= 2 && isLowerLetter(s.charAt(1))) {
            f1 = s.charAt(0);
            f2 = (char) (s.charAt(1) - 1);
        } else {
            f1 = (char) (s.charAt(0) - 1);
            f2 = 'z';
        }

        return String.valueOf(f1) + String.valueOf(f2);
    }

    /**
     * Returns a new one-element array holding a fresh hh on every call.
     */
    @Override
    public hg[] a() {
        return new hg[]{
                new hh()
        };
    }

    /**
     * Hands the object back unchanged; g casts it back, so passing g anything but a JSONObject
     * throws ClassCastException.
     */
    @Override
    public Object b(JSONObject jsonObject) {
        return jsonObject;
    }

    public void calculate(float f, float f2, PositionTarget target) {
        throw null;
    }

    @Override
    public JSONObject g(Object object) {
        return (JSONObject) object;
    }
}
