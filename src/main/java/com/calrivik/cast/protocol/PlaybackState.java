/*
 * PlaybackState is an immutable control message holding position, duration, playing and buffering
 * status, speed, volume and three more flags. One constructor serves decoding and takes a presence
 * mask. The other builds values in code and always sets ended to false. Equality, hashing and the
 * text form cover all nine fields.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.internal.PluginExceptionsKt;


/** Playback status report; the fields after buffering are optional when decoding. */
public final class PlaybackState implements ControlMessage {
    public static final PlaybackState$Companion Companion = new PlaybackState$Companion();
    public final long positionMs;
    public final long durationMs;
    public final boolean playing;
    public final boolean buffering;
    public final float speed;
    public final float volume;
    public final boolean hasNext;
    public final boolean hasPrevious;
    public final boolean ended;

    /** Deserialization constructor; {@code mask} marks which fields were present. */
    public PlaybackState(int mask, long positionMs, long durationMs, boolean playing, boolean buffering, float speed,
            float volume, boolean hasNext, boolean hasPrevious, boolean ended) {
        // The low four bits must all be set, because positionMs, durationMs, playing and buffering
        // are required; a mask of 11, which lacks playing, fails here.
        if (15 != (mask & 0xf)) {
            // This call always throws and names the missing fields from the mask; throw null only
            // lets Java see that the branch ends before the final fields are assigned.
            PluginExceptionsKt.throwMissingFieldException(mask, 15, PlaybackState$$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.playing = playing;
        this.buffering = buffering;
        // Each absent optional field takes its default here: speed and volume become 1.0 and the
        // three flags become false. Bit 0x10 is speed and 0x100 is ended.
        if ((mask & 0x10) == 0) {
            this.speed = 1.0F;
        } else {
            this.speed = speed;
        }
        if ((mask & 0x20) == 0) {
            this.volume = 1.0F;
        } else {
            this.volume = volume;
        }
        if ((mask & 0x40) == 0) {
            this.hasNext = false;
        } else {
            this.hasNext = hasNext;
        }
        if ((mask & 0x80) == 0) {
            this.hasPrevious = false;
        } else {
            this.hasPrevious = hasPrevious;
        }
        if ((mask & 0x100) == 0) {
            this.ended = false;
            // The early return keeps ended from being assigned twice.
            return;
        }
        this.ended = ended;
    }

    /**
     * Builds a state directly with no presence check; every argument is used as given and ended
     * starts false.
     */
    public PlaybackState(long positionMs, long durationMs, boolean playing, boolean buffering, float speed, float volume, boolean hasNext, boolean hasPrevious) {
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.playing = playing;
        this.buffering = buffering;
        this.speed = speed;
        this.volume = volume;
        this.hasNext = hasNext;
        this.hasPrevious = hasPrevious;
        this.ended = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaybackState)) {
            return false;
        }
        com.calrivik.cast.protocol.PlaybackState playbackState = (PlaybackState) other;
        if (this.positionMs != playbackState.positionMs) {
            return false;
        }
        if (this.durationMs != playbackState.durationMs) {
            return false;
        }
        if (this.playing != playbackState.playing) {
            return false;
        }
        if (this.buffering != playbackState.buffering) {
            return false;
        }
        // Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which matches
        // Float.hashCode below.
        if (Float.compare(this.speed, playbackState.speed) != 0) {
            return false;
        }
        if (Float.compare(this.volume, playbackState.volume) != 0) {
            return false;
        }
        if (this.hasNext != playbackState.hasNext) {
            return false;
        }
        if (this.hasPrevious != playbackState.hasPrevious) {
            return false;
        }
        return this.ended == playbackState.ended;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running sum by 31 and adds the next field's hash in field
        // order, so equal states hash alike.
        int result = Long.hashCode(this.positionMs) * 31;
        int combined = (((result + Long.hashCode(this.durationMs)) * 31 + Boolean.hashCode(this.playing)) * 31
                + Boolean.hashCode(this.buffering)) * 31;
        int withSpeed = (combined + Float.hashCode(this.speed)) * 31;
        int withFlags = (((withSpeed + Float.hashCode(this.volume)) * 31 + Boolean.hashCode(this.hasNext)) * 31
                + Boolean.hashCode(this.hasPrevious)) * 31;
        return Boolean.hashCode(this.ended) + withFlags;
    }

    @Override
    public final String toString() {
        float speed = this.speed;
        float volume = this.volume;
        // Prints every field in declaration order as a list of name=value pairs.
        StringBuilder append = new StringBuilder("PlaybackState(positionMs=").append(this.positionMs).append(", durationMs=").append(this.durationMs).append(", playing=").append(this.playing).append(", buffering=").append(this.buffering).append(", speed=").append(speed).append(", volume=").append(volume).append(", hasNext=").append(this.hasNext).append(", hasPrevious=").append(this.hasPrevious).append(", ended=").append(this.ended).append(")");
        return append.toString();
    }
}
