package x6;

import java.io.OutputStream;

import okio.ForwardingSink;
import okio.Okio;
import okio.Timeout;

/** Stand-in for Okio's OutputStreamSink: Okio's own sink over the stream, reporting the shared socket timeout. */
public final class p_2 extends ForwardingSink {
    public final Timeout timeout;

    public p_2(OutputStream out, Timeout timeout) {
        super(Okio.sink(out));
        this.timeout = timeout;
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }
}
