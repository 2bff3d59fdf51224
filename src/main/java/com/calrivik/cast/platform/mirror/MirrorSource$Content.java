package com.calrivik.cast.platform.mirror;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class MirrorSource$Content implements MirrorSource {
    @NonNull public final String appLabel; public final boolean wantAudio;
    /**
     * Rejects a null label up front so getAppLabel can honour its NonNull contract.
     */
    public MirrorSource$Content(@NonNull String appLabel, boolean wantAudio) { this.appLabel = Objects.requireNonNull(appLabel); this.wantAudio = wantAudio; }
    @NonNull @Override public String getAppLabel() { return appLabel; }
}
