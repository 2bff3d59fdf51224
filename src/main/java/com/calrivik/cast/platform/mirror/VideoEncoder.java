/*
 * Wraps the MediaCodec held in mediaCodec. drain pulls encoded output into EncodedChunk lists and
 * hands codec-config data to onCodecConfig, and requestKeyFrame asks the codec for a sync frame
 * with throttling. release tears down the codec and input surface. Once release has nulled
 * mediaCodec, drain returns an empty list, though it still fires onCodecConfig for any unsent
 * parameter sets, and requestKeyFrame does nothing.
 */
package com.calrivik.cast.platform.mirror;

import android.media.MediaCodec;
import android.os.Bundle;
import android.view.Surface;

import com.calrivik.cast.protocol.VideoCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoEncoder {
    /**
     * Every dequeueOutputBuffer call in drain reuses this object, so its offset, size and flags
     * describe only the buffer just dequeued.
     */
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
     * The encoded output ready within timeoutUs. Parameter sets are kept and handed to
     * onCodecConfig once, not returned as chunks.
     */
    public List<EncodedChunk> drain(long timeoutUs) {
        List<EncodedChunk> chunks = new ArrayList<>();
        // Reads the field once so the null check and every call below use the same codec
        // reference.
        MediaCodec codec = mediaCodec;
        int index;
        // A negative index, such as when no buffer is ready within the timeout, ends the loop.
        while (codec != null && (index = codec.dequeueOutputBuffer(bufferInfo, timeoutUs)) >= 0) {
            ByteBuffer buffer = codec.getOutputBuffer(index);
            byte[] data = new byte[bufferInfo.size];
            buffer.position(bufferInfo.offset);
            buffer.get(data);
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                parameterSets = data;
                // Clearing the flag makes a newly reported parameter set reach onCodecConfig again
                // after the loop.
                sentParameterSets = false;
            } else {
                chunks.add(new EncodedChunk(data, bufferInfo.presentationTimeUs,
                        (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0));
            }
            codec.releaseOutputBuffer(index, false);
            // Only the first dequeue waits; later ones take just what is already ready.
            timeoutUs = 0;
        }
        if (parameterSets != null && !sentParameterSets) {
            sentParameterSets = true;
            onCodecConfig.invoke(parameterSets);
        }
        return chunks;
    }

    /** Asks for a key frame, at most once every 500ms however often the TV reports a loss. */
    public void requestKeyFrame() {
        long now = System.currentTimeMillis();
        MediaCodec codec = mediaCodec;
        // After a request at 1000 ms, a call at 1300 returns early and one at 1500 goes through,
        // since 500 is not below 500.
        if (codec == null || now - lastKeyFrameRequestMs < 500) {
            return;
        }
        lastKeyFrameRequestMs = now;
        Bundle parameters = new Bundle();
        parameters.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        codec.setParameters(parameters);
    }

    public void release() {
        // Each step has its own try, so a failing stop still lets the codec release, the surface
        // release and the nulling of both fields run.
        try { if (mediaCodec != null) mediaCodec.stop(); } catch (Throwable ignored) {}
        try { if (mediaCodec != null) mediaCodec.release(); } catch (Throwable ignored) {}
        try { if (inputSurface != null) inputSurface.release(); } catch (Throwable ignored) {}
        mediaCodec = null;
        inputSurface = null;
    }
}
