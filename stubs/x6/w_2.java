package x6;

import java.net.Socket;
import java.util.logging.Level;

import okio.AsyncTimeout;

/** Stand-in for Okio's SocketAsyncTimeout: a timeout closes the socket. */
public final class w_2 extends AsyncTimeout {
    public final Socket socket;

    public w_2(Socket socket) {
        this.socket = socket;
    }

    @Override
    protected void timedOut() {
        try {
            socket.close();
        } catch (Exception e) {
            n_2.a.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }
}
