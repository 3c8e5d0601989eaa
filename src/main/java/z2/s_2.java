/*
 * Deprecated final class with no members beyond its default constructor.
 */
package z2;

@Deprecated
public final class s_2 {
}
