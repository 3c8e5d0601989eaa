package common;

import android.content.ServiceConnection;

/** Stand-in for the Play services marker of connections that ConnectionTracker does not record. */
public interface ExemptServiceConnection extends ServiceConnection {
}
