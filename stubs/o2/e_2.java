package o2;

/** Stand-in for Google Mobile Ads AdRequest; a_2 = AdRequest.Builder. */
public class e_2 {

    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
