package z2;

import com.google.android.gms.ads.AdError;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Every parameter is non-null by default; f takes one AdError.
 */
@ParametersAreNonnullByDefault
public interface d_2<MediationAdT, MediationAdCallbackT> {

    void f(AdError value);
}
