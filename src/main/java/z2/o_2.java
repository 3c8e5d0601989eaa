/*
 * Extends c_2 with a constructor that ignores its three arguments and stores nothing.
 */
package z2;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class o_2 extends c_2 {

    public o_2(boolean flag, int first, int second) {
    }
}
