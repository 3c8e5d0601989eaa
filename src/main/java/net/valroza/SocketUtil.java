/*
 * Wraps a socket's output and input streams into b_2 and c_2 objects. Each wrapper is paired with
 * one w_2 built from the same socket. The class also tests an AssertionError for a getsockname
 * failure. parseTimestamp reads a 33-bit value from a packet in an o71 buffer, and returns the
 * sentinel -9223372036854775807 whenever a check fails.
 */
package net.valroza;

import com.google.android.gms.internal.ads.o71;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import x6.b_2;
import x6.c_2;
import x6.m_2;
import x6.n_2;
import x6.p_2;
import x6.w_2;

public final class SocketUtil {
    /**
     * True only when the error has a cause and its message contains "getsockname
     * failed"; a null message gives false.
     */
    public static final boolean isGetsocknameError(AssertionError assertionError) {
        Logger logger = n_2.a;
        if (assertionError.getCause() != null) {
            String message = assertionError.getMessage();
            boolean contains = message == null ? false : StringsKt.contains(message, "getsockname failed", false);
            if (contains) {
                return true;
            }
        }
        return false;
    }

    public static final b_2 sink(Socket socket) throws IOException {
        Logger logger = n_2.a;
        // The same w_2 instance goes to both the outer b_2 and the inner p_2, so both share one
        // timeout.
        w_2 timeout = new w_2(socket);
        OutputStream outputStream = socket.getOutputStream();
        Intrinsics.checkNotNullExpressionValue(outputStream, "getOutputStream()");
        return new b_2(timeout, new p_2(outputStream, timeout));
    }

    public static final c_2 source(Socket socket) throws IOException {
        Logger logger = n_2.a;
        w_2 timeout = new w_2(socket);
        InputStream inputStream = socket.getInputStream();
        Intrinsics.checkNotNullExpressionValue(inputStream, "getInputStream()");

        return new c_2(timeout, new m_2(inputStream, timeout));
    }

    public static long parseTimestamp(o71 data, int startPosition, int pid) {
        data.e(startPosition);
        // Fewer than 5 bytes between positions b and c means the header cannot be read.
        if (data.c - data.b < 5) {
            return -9223372036854775807L;
        }
        int header = data.h();
        // A set bit 23 in the 32-bit header rejects the packet.
        if ((8388608 & header) != 0) {
            return -9223372036854775807L;
        }
        // Bits 8 to 20 must equal pid and bit 5 must be set; for example, header 0x00410020 gives
        // (0x4100 & 8191) = 256 with bit 5 on. Then the data.m() checks and a count of at least 7
        // remaining bytes must pass.
        if ((((header >> 8) & 8191) == pid) && (header & 32) != 0 && data.m() >= 7 && data.c - data.b >= 7 && (data.m() & 16) == 16) {
            byte[] bytes = new byte[6];
            data.a(bytes, 0, 6);
            // The & 255L masks stop sign extension. Byte 0 fills bits 25 to 32, byte 1 bits 17 to
            // 24, byte 2 bits 9 to 16, byte 3 bits 1 to 8, and the top bit of byte 4 fills bit 0.
            // Five 0xFF bytes give 8589934591.
            return (bytes[0] & 255L) << 25 | (bytes[2] & 255L) << 9 | (bytes[3] & 255L) << 1 | (bytes[4] & 255L) >> 7 | (bytes[1] & 255L) << 17;
        }
        return -9223372036854775807L;
    }
}
