package x6;

import okio.ForwardingSink;

/** Stand-in for Okio's AsyncTimeout.sink wrapper: every call on the sink runs under the timeout. */
public final class b_2 extends ForwardingSink {

    public b_2(w_2 timeout, p_2 sink) {
        super(timeout.sink(sink));
    }
}
