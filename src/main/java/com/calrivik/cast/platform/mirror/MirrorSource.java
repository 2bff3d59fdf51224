package com.calrivik.cast.platform.mirror;

import androidx.annotation.NonNull;

/**
 * What is being mirrored, with a label for display.
 */
public interface MirrorSource {
    @NonNull String getAppLabel();
}
