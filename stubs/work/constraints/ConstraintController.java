package work.constraints;

import app.work.model.WorkSpec;

/** Stand-in for WorkManager's ConstraintController (older Java form): one constraint over a tracker. */
public abstract class ConstraintController {

    public ConstraintController(Object tracker) {
    }

    public abstract boolean hasConstraint(WorkSpec workSpec);

    public abstract boolean isConstrained(Object state);
}
