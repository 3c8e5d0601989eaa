package x6;

import java.util.logging.Logger;

/** Stand-in for Okio's JVM file class: a = its logger. */
public final class n_2 {
    public static final Logger a = Logger.getLogger("okio.Okio");
}
