package x6;

import java.io.InputStream;

import okio.ForwardingSource;
import okio.Okio;
import okio.Timeout;

/** Stand-in for Okio's InputStreamSource: Okio's own source over the stream, reporting the shared socket timeout. */
public final class m_2 extends ForwardingSource {
    public final Timeout timeout;

    public m_2(InputStream in, Timeout timeout) {
        super(Okio.source(in));
        this.timeout = timeout;
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }
}
