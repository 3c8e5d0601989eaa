package d3;

/** Stand-in for a Play services listener holder tagged with a kind and an owner. */
public final class c_2 {
    public final int kind;
    public final Object owner;

    public c_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
