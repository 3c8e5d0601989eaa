package app.window;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Stand-in for androidx.core ContentInfoCompat: a payload offered to a view, with its builders. */
public final class ContentInfoCompat {
    public final ContentInfo info;

    public ContentInfoCompat(ContentInfo info) {
        this.info = info;
    }

    public interface BuilderCompat {
        void setLinkUri(Uri uri);

        void setExtras(Bundle extras);

        ContentInfoCompat build();
    }

    public static class BuilderCompat31Impl implements BuilderCompat {
        private final ContentInfo.Builder builder;

        public BuilderCompat31Impl(ClipData clip, int source) {
            builder = new ContentInfo.Builder(clip, source);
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

    /** The platform payload exists on every level this build runs on, so both builders make it. */
    public static final class BuilderCompatImpl extends BuilderCompat31Impl {
        public BuilderCompatImpl(ClipData clip, int source) {
            super(clip, source);
        }
    }
}
