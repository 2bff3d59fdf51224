/*
 * Interface for an audio source with start, pump returning lists of EncodedChunk, and release.
 */
package com.calrivik.cast.platform.mirror;

import java.util.List;

public interface AudioStream {
    boolean start();

    List<EncodedChunk> pump();

    void release();
}
