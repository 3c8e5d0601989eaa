package app.window;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** Stand-in for androidx.core ContentInfoCompat with its builders; androidx.core's own payload does the work. */
public final class ContentInfoCompat {
    public final androidx.core.view.ContentInfoCompat info;

    public ContentInfoCompat(androidx.core.view.ContentInfoCompat info) {
        this.info = info;
    }

    public interface BuilderCompat {
        void setLinkUri(Uri uri);

        void setExtras(Bundle extras);

        ContentInfoCompat build();
    }

    public static class BuilderCompat31Impl implements BuilderCompat {
        private final androidx.core.view.ContentInfoCompat.Builder builder;

        public BuilderCompat31Impl(ClipData clip, int source) {
            builder = new androidx.core.view.ContentInfoCompat.Builder(clip, source);
        }

        @Override
        public void setLinkUri(Uri uri) {
            builder.setLinkUri(uri);
        }

        @Override
        public void setExtras(Bundle extras) {
            builder.setExtras(extras);
        }

        @Override
        public ContentInfoCompat build() {
            return new ContentInfoCompat(builder.build());
        }
    }

    /** androidx.core's builder picks the form for the running level itself, so both builders are one. */
    public static final class BuilderCompatImpl extends BuilderCompat31Impl {
        public BuilderCompatImpl(ClipData clip, int source) {
            super(clip, source);
        }
    }
}
