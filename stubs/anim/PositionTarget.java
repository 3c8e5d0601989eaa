package anim;

/** Stand-in for a library animation target (a type only). */
public interface PositionTarget {
}
