/*
 * Exposes one eagerly created shared instance through getInstance. Its public key fields are never
 * assigned by this class, so their values come only from other code.
 */
package app.dictionary;

/**
 * STAND-IN: the real key holder for WordListDecoder's hidden substitution table is not in the
 * sources. This class holds NO key material: no key index is set and every key field is empty, so
 * WordListDecoder.decrypt fails (caught in applyTable) and the table is used as it stands.
 * pickIndex gives 0, which leaves the table unrotated and selects mask[0].
 */
public final class KeyHolder {
    private static final KeyHolder instance = new KeyHolder();

    public int trueKeyIndex;
    public byte[] keyBytesA;
    public byte[] keyBytesB;
    public byte[] keyBytesC;
    public byte[] keyBytesD;
    public char[] charKey;
    public Iterable<Character> charKeyBoxed;

    public static KeyHolder getInstance() {
        return instance;
    }

    /**
     * Returns null on every call.
     */
    public String getAlgorithm() {
        return null;
    }

    public int pickIndex(int i) {
        return 0;
    }
}
