package z2;

/** Stand-in for Google Mobile Ads mediation ad configuration base (a type with a no-argument constructor). */
public class c_2 {
}
