package dynamite.loader;

/** Stand-in for the Play services "GmsDynamite" thread: it only waits, so its class loader stays alive. */
public final class LoaderThread extends Thread {

    public LoaderThread(ThreadGroup group) {
        super(group, "GmsDynamite");
    }

    @Override
    public void run() {
        synchronized (this) {
            while (true) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
