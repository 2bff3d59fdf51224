/*
 * Holds one encoded piece of media: its bytes, its presentation time in microseconds and a
 * key-frame flag. Two chunks are equal when all three match, with the bytes compared by content.
 */
package com.calrivik.cast.platform.mirror;

import java.util.Arrays;

public final class EncodedChunk {
    public final byte[] data;
    public final long presentationTimeUs;
    public final boolean isKeyFrame;
    /**
     * Stores the given array itself, so later writes to that array change the results of equals
     * and hashCode.
     */
    public EncodedChunk(byte[] data, long presentationTimeUs, boolean isKeyFrame) { this.data = data; this.presentationTimeUs = presentationTimeUs; this.isKeyFrame = isKeyFrame; }

    @Override
    public boolean equals(Object o) {
        if (o instanceof EncodedChunk) {
            EncodedChunk chunk = (EncodedChunk) o;
            return presentationTimeUs == chunk.presentationTimeUs && isKeyFrame == chunk.isKeyFrame
                    && Arrays.equals(data, chunk.data);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(data);
        result = result * 31 + Long.hashCode(presentationTimeUs);
        return result * 31 + Boolean.hashCode(isKeyFrame);
    }

    @Override
    public String toString() {
        // Prints every byte, so the output grows with the size of the chunk.
        return "EncodedChunk(data=" + Arrays.toString(data) + ", presentationTimeUs=" + presentationTimeUs
                + ", isKeyFrame=" + isKeyFrame + ")";
    }
}
