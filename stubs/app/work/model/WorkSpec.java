package app.work.model;

/**
 * Stand-in for WorkManager's WorkSpec (older Java form, id not final). The code names it also as
 * model.WorkSpec and app.workmodel.WorkSpec; those imports point here.
 */
public final class WorkSpec {
    public String id;
    public final String workerClassName;
    public boolean expedited;
    public Constraints constraints = new Constraints();

    public WorkSpec(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    public WorkSpec(WorkSpec other) {
        this.id = other.id;
        this.workerClassName = other.workerClassName;
        this.expedited = other.expedited;
        this.constraints = new Constraints(other.constraints);
    }
}
