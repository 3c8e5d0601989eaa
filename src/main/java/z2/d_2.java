package z2;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Every parameter is non-null by default; f takes one o2.a_2.
 */
@ParametersAreNonnullByDefault
public interface d_2<MediationAdT, MediationAdCallbackT> {

    void f(o2.a_2 value);
}
