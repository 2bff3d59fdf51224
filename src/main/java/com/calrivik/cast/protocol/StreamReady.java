/*
 * StreamReady is an immutable control message carrying udpPort together with audioSsrc and
 * videoSsrc values. Its only constructor takes a presence mask from decoding. Equality, hashing
 * and the text form cover all three fields.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.internal.PluginExceptionsKt;


public final class StreamReady implements ControlMessage {
    public static final StreamReady$Companion Companion = new StreamReady$Companion();
    public final int udpPort;
    public final long audioSsrc;
    public final long videoSsrc;

    /** Deserialization constructor; {@code mask} marks which fields were present. */
    public StreamReady(int mask, int udpPort, long audioSsrc, long videoSsrc) {
        // All three bits must be set; a mask of 5, for example, lacks audioSsrc and fails.
        if (7 != (mask & 7)) {
            // This call always throws; throw null just ends the branch, so the final fields need
            // no assignment on it.
            PluginExceptionsKt.throwMissingFieldException(mask, 7, StreamReady$$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.udpPort = udpPort;
        this.audioSsrc = audioSsrc;
        this.videoSsrc = videoSsrc;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StreamReady)) {
            return false;
        }
        com.calrivik.cast.protocol.StreamReady streamReady = (StreamReady) other;
        if (this.udpPort != streamReady.udpPort) {
            return false;
        }
        if (this.audioSsrc != streamReady.audioSsrc) {
            return false;
        }
        return this.videoSsrc == streamReady.videoSsrc;
    }

    @Override
    public final int hashCode() {
        // The fields are combined in order, and each step multiplies by 31 before adding the next
        // field's hash.
        int result = Integer.hashCode(this.udpPort) * 31;
        int combine = (result + Long.hashCode(this.audioSsrc)) * 31;
        return Long.hashCode(this.videoSsrc) + combine;
    }

    @Override
    public final String toString() {
        int i = this.udpPort;
        long audioSsrc = this.audioSsrc;
        StringBuilder append = new StringBuilder("StreamReady(udpPort=").append(i).append(", audioSsrc=").append(audioSsrc).append(", videoSsrc=").append(this.videoSsrc).append(")");
        return append.toString();
    }
}
