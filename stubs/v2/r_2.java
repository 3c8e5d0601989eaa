package v2;

/** Stand-in for the Google Mobile Ads flag registry: d.c.a(flag) gives the flag's current value. */
public final class r_2 {
    public static final r_2 d = new r_2();
    public final Flags c = new Flags();

    public static final class Flags {
        /** No server overrides exist here, so a flag keeps its default, which is the flag value itself. */
        public Object a(Object flag) {
            return flag;
        }
    }
}
