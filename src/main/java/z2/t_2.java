/*
 * Declares a single accessor, getVideoController, that returns an f2_2.
 */
package z2;

import ads.callback.f2_2;

public interface t_2 {
    f2_2 getVideoController();
}
