package d3;

/** Stand-in for a Play services listener holder tagged with a kind and an owner. */
public final class c_2 {
    public c_2(int kind, Object owner) {
    }
}
