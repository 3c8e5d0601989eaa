package app.work;

import androidx.work.ListenableWorker;

/** Stand-in for the older WorkManager OneTimeWorkRequest and its Builder. */
public final class OneTimeWorkRequest extends WorkRequest {

    public OneTimeWorkRequest(Builder builder) {
        super(builder.id, builder.workSpec, builder.tags);
    }

    public static final class Builder extends WorkRequest.WorkRequestBuilder<Builder, OneTimeWorkRequest> {
        /**
         * Unlike WorkManager, this sets no input merger.
         */
        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }
    }
}
