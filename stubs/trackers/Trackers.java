package trackers;

import android.content.Context;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/** Stand-in for WorkManager's Trackers (older form with a process-wide instance). */
public final class Trackers {
    private static Trackers instance;
    public final NetworkStateTracker networkStateTracker;

    private Trackers(Context context, TaskExecutor taskExecutor) {
        networkStateTracker = new NetworkStateTracker(context, taskExecutor);
    }

    public static synchronized Trackers getInstance(Context context, TaskExecutor taskExecutor) {
        if (instance == null) {
            instance = new Trackers(context.getApplicationContext(), taskExecutor);
        }
        return instance;
    }

    /** WorkManager's NetworkStateTracker: watches connectivity for the network controllers. */
    public static final class NetworkStateTracker {
        public final Context context;
        public final TaskExecutor taskExecutor;

        NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
            this.context = context;
            this.taskExecutor = taskExecutor;
        }
    }
}
