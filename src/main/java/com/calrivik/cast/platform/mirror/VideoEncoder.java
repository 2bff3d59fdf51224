package com.calrivik.cast.platform.mirror;

import android.media.MediaCodec;
import android.view.Surface;

import com.calrivik.cast.protocol.VideoCodec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds codec state; the constructor stores only codec and the callback, and mediaCodec and
 * inputSurface stay null until assigned elsewhere.
 */
public final class VideoEncoder {
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public volatile byte[] parameterSets;
    public volatile boolean sentParameterSets;
    public volatile long lastKeyFrameRequestMs;
    public final Function1<byte[], Unit> onCodecConfig;

    public VideoEncoder(VideoCodec codec, int width, int height, int bitRate, int frameRate, Function1<byte[], Unit> onCodecConfig) {
        this.codec = codec;
        this.onCodecConfig = onCodecConfig;
    }

    public Surface inputSurface;
    public final VideoCodec codec;
    public MediaCodec mediaCodec;

    /**
     * Each step is guarded separately so one failing call does not skip the rest; nulling the
     * fields makes repeated calls harmless.
     */
    public void release() {
        try { if (mediaCodec != null) mediaCodec.stop(); } catch (Throwable ignored) {}
        try { if (mediaCodec != null) mediaCodec.release(); } catch (Throwable ignored) {}
        try { if (inputSurface != null) inputSurface.release(); } catch (Throwable ignored) {}
        mediaCodec = null;
        inputSurface = null;
    }
}
