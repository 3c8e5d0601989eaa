package z2;

/** Stand-in for a Google Mobile Ads mediation marker interface. */
public interface e_2 {
}
