package trackers;

import android.content.Context;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.constraints.trackers.NetworkStateTrackerKt;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/** Stand-in for WorkManager's Trackers (older form with a process-wide instance); the tracker is WorkManager's own. */
public final class Trackers {
    private static Trackers instance;
    public final ConstraintTracker<NetworkState> networkStateTracker;

    private Trackers(Context context, TaskExecutor taskExecutor) {
        networkStateTracker = NetworkStateTrackerKt.NetworkStateTracker(context, taskExecutor);
    }

    public static synchronized Trackers getInstance(Context context, TaskExecutor taskExecutor) {
        if (instance == null) {
            instance = new Trackers(context.getApplicationContext(), taskExecutor);
        }
        return instance;
    }
}
