package network;

/** Stand-in for WorkManager's NetworkState (older Java form, with public fields). */
public final class NetworkState {
    public boolean connected;
    public boolean metered;
    public boolean notRoaming;
}
