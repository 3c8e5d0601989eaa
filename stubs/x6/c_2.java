package x6;

import okio.ForwardingSource;

/** Stand-in for Okio's AsyncTimeout.source wrapper: every call on the source runs under the timeout. */
public final class c_2 extends ForwardingSource {

    public c_2(w_2 timeout, m_2 source) {
        super(timeout.source(source));
    }
}
