package g6;

/** Stand-in for kotlin.text under its obfuscated name: T = CharSequence.contains(other). */
public final class l_2 {

    public static boolean T(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }
}
