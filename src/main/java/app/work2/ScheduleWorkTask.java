/*
 * A Runnable that logs the id of a WorkSpec under the enqueuer's tag, then passes the spec to the
 * scheduler's backend for scheduling.
 */
package app.work2;

import app.work.Logger2;

import app.work.model.WorkSpec;

public final class ScheduleWorkTask implements Runnable {

    public final WorkEnqueuer scheduler;
    public final WorkSpec workSpec;

    public ScheduleWorkTask(WorkEnqueuer scheduler, WorkSpec workSpec) {
        this.scheduler = scheduler;
        this.workSpec = workSpec;
    }

    @Override
    public final void run() {
        Logger2 log = Logger2.getInstance();
        String tag = WorkEnqueuer.TAG;

        // The one-element array fills the single %s in the format string.
        Object[] args = new Object[1];
        WorkSpec workSpec = this.workSpec;
        args[0] = workSpec.id;

        log.log(tag, String.format("Scheduling work %s", args));
        scheduler.backend.schedule(workSpec);
    }
}
