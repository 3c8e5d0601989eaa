/*
 * Deprecated interface that adds nothing to what it inherits from e_2.
 */
package z2;

@Deprecated
public interface p_2 extends e_2 {

}
