package ads.callback;

/** Stand-in for Google Mobile Ads VideoController (a type only). */
public class f2_2 {
}
