package app.work2;

import app.work.model.WorkSpec;

/** Stand-in for WorkManager's DelayedWorkTracker: its tag and the scheduler that runs delayed work. */
public final class WorkEnqueuer {
    public static final String TAG = app.work.Logger2.create("DelayedWorkTracker");
    public Backend backend;

    /** WorkManager's GreedyScheduler. */
    public interface Backend {
        void schedule(WorkSpec workSpec);
    }
}
