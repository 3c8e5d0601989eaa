/*
 * Adds the stored token to the passed Bundle under "rtb", and adds the stored status Bundle under
 * "adapter_initialization_status" only when that status holds at least one entry.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public final class ll1 implements cm1 {
    public final String a;
    public final Bundle b;

    public ll1(Bundle initStatus, String rtbToken) {
        this.a = rtbToken;
        this.b = initStatus;
    }

    @Override
    public final void c(Object obj) {
        Bundle bundle = (Bundle) obj;
        bundle.putString("rtb", this.a);
        Bundle status = this.b;
        if (status.isEmpty()) {
            return;
        }
        bundle.putBundle("adapter_initialization_status", status);
    }
}
