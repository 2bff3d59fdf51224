/*
 * Records which of video and audio are unavailable. Equality and hashing use both flags.
 */
package com.calrivik.cast.platform.mirror;

public final class MirrorDegradation {
    public final boolean videoUnavailable;
    public final boolean audioUnavailable;

    public MirrorDegradation(boolean videoUnavailable, boolean audioUnavailable) {
        this.videoUnavailable = videoUnavailable;
        this.audioUnavailable = audioUnavailable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MirrorDegradation)) {
            return false;
        }
        MirrorDegradation degradation = (MirrorDegradation) o;
        return videoUnavailable == degradation.videoUnavailable
                && audioUnavailable == degradation.audioUnavailable;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. So (false, true) hashes to
        // 1237*31+1231 = 39578, while (true, false) hashes to 1231*31+1237 = 39398.
        return Boolean.hashCode(videoUnavailable) * 31 + Boolean.hashCode(audioUnavailable);
    }

    @Override
    public String toString() {
        return "MirrorDegradation(videoUnavailable=" + videoUnavailable + ", audioUnavailable=" + audioUnavailable + ")";
    }
}
