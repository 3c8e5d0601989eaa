/*
 * Holds the id, WorkSpec and tags of a request, with a builder that assembles them. The builder
 * starts from a random id, a WorkSpec keyed by that id's string and the worker class name as its
 * first tag. build wraps the builder state in a OneTimeWorkRequest and validates expedited
 * constraints. It then gives the builder a new id and a new WorkSpec, so a reused builder yields a
 * distinct request.
 */
package app.work;

import android.os.Build;

import androidx.work.ListenableWorker;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import app.work.model.Constraints;
import app.work.model.WorkSpec;

public abstract class WorkRequest {

    public final UUID id;
    public final WorkSpec workSpec;
    public final Set<String> tags;

    public WorkRequest(UUID id, WorkSpec workSpec, HashSet tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }

    public static abstract class WorkRequestBuilder<B extends WorkRequestBuilder<?, ?>,
            W extends WorkRequest> {

        public final HashSet<String> tags = new HashSet();
        public UUID id;
        public WorkSpec workSpec;

        public WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
            this.id = UUID.randomUUID();
            this.workSpec = new WorkSpec(id.toString(), workerClass.getName());
            this.tags.add(workerClass.getName());
        }

        /**
         * The cast means build only works on a OneTimeWorkRequest.Builder.
         */
        public final OneTimeWorkRequest build() {
            OneTimeWorkRequest request = new OneTimeWorkRequest((OneTimeWorkRequest.Builder) this);
            Constraints constraints = workSpec.constraints;
            int apiVersion = Build.VERSION.SDK_INT;
            // Despite its name, this is true for battery-not-low or charging constraints on any
            // API. It is also true for content URI triggers from API 24 and for device idle from
            // API 23. For example, requiresDeviceIdle alone counts on API 23 but not on API 22.
            boolean hasContentUriTriggers = (apiVersion >=
                    Build.VERSION_CODES.N && constraints.contentUriTriggers.triggers.size() > 0)
                    || constraints.requiresBatteryNotLow || constraints.requiresCharging
                    || (apiVersion >= Build.VERSION_CODES.M && constraints.requiresDeviceIdle);

            if (workSpec.expedited && hasContentUriTriggers) {
                throw new IllegalArgumentException(
                        "Expedited jobs only support network and storage constraints");
            }

            // The request was already created above, so this new id only affects later builds.
            id = UUID.randomUUID();
            WorkSpec newWorkSpec = new WorkSpec(this.workSpec);
            this.workSpec = newWorkSpec;
            newWorkSpec.id = this.id.toString();
            return request;
        }
    }
}
