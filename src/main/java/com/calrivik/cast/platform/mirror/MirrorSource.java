/*
 * Two kinds of mirror source. Screen wraps a MediaProjection and reports an empty app label, while
 * Content carries a label and a wantAudio flag.
 */
package com.calrivik.cast.platform.mirror;

import android.media.projection.MediaProjection;

import androidx.annotation.NonNull;

import java.util.Objects;

public interface MirrorSource {
    @NonNull String getAppLabel();

    final class Screen implements MirrorSource {
        public final MediaProjection projection;
        public Screen(MediaProjection projection) { this.projection = projection; }
        @NonNull @Override public String getAppLabel() { return ""; }
    }

    final class Content implements MirrorSource {
        @NonNull public final String appLabel; public final boolean wantAudio;
        /**
         * requireNonNull throws NullPointerException for a null label, so getAppLabel on a Content
         * never returns null.
         */
        public Content(@NonNull String appLabel, boolean wantAudio) { this.appLabel = Objects.requireNonNull(appLabel); this.wantAudio = wantAudio; }
        @NonNull @Override public String getAppLabel() { return appLabel; }
    }
}
