package o2;

/** Stand-in for Google Mobile Ads LoadAdError. */
public class i_2 extends a_2 {
    /** Error code 3 of the ads SDK: the request succeeded but no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public i_2(int code, String message) {
        super(code, message);
    }
}
