package u3;

/** Stand-in for Play services IObjectWrapper as passed to the dynamite loader (one wrapper type, see b_2). */
public interface ContextObjectWrapper extends IObjectWrapper {
}
