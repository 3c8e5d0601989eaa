package t2;

/** Stand-in for Google Mobile Ads OnInitializationCompleteListener; a() = onInitializationComplete. */
public interface b_2 {
    void a();
}
