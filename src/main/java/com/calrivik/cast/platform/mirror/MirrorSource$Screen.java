package com.calrivik.cast.platform.mirror;

import android.media.projection.MediaProjection;

import androidx.annotation.NonNull;

public final class MirrorSource$Screen implements MirrorSource {
    public final MediaProjection projection;
    public MirrorSource$Screen(MediaProjection projection) { this.projection = projection; }
    /**
     * Whole-screen capture has no single app, so the label is always empty.
     */
    @NonNull @Override public String getAppLabel() { return ""; }
}
