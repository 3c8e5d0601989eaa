/*
 * Deprecated interface that declares no members of its own.
 */
package z2;

@Deprecated
public interface n_2 {}
