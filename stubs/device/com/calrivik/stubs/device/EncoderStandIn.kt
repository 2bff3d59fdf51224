/*
 * Stand-in for the phone's hardware video encoder and screen capture, which Robolectric lacks:
 * registers a hardware Surface encoder for one codec with Robolectric's MediaCodecList and
 * MediaCodec, whose "encoding" passes each frame through, and plays the screen by feeding that
 * encoder numbered frames (parameter sets first, a key frame each second) as a VirtualDisplay would.
 */
package com.calrivik.stubs.device

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.calrivik.cast.platform.mirror.VideoEncoder
import com.calrivik.cast.protocol.VideoCodec
import kotlin.concurrent.thread
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

object EncoderStandIn {

    fun register(codec: VideoCodec) {
        val format = MediaFormat.createVideoFormat(codec.mimeType, 1920, 1080)
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(format).setIsEncoder(true)
            .setProfileLevels(arrayOf(profileLevel(codec)))
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)).build()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("stand-in.${codec.label}.encoder").setIsEncoder(true)
                .setIsHardwareAccelerated(true).setCapabilities(capabilities).build(),
        )
        // Output is the input bytes unchanged, whereas a real encoder emits compressed video, so
        // the TV receives the fed text as it was.
        ShadowMediaCodec.addEncoder(codec.mimeType, ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input, output -> output.put(input) })
    }

    /** A 1080p60-capable profile and level of [codec], from which Android derives the sizes and rates. */
    private fun profileLevel(codec: VideoCodec) = MediaCodecInfo.CodecProfileLevel().apply {
        if (codec == VideoCodec.Av1) {
            profile = MediaCodecInfo.CodecProfileLevel.AV1ProfileMain8
            level = MediaCodecInfo.CodecProfileLevel.AV1Level51
        } else {
            profile = MediaCodecInfo.CodecProfileLevel.HEVCProfileMain
            level = MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel51
        }
    }

    /** Feeds [encoder] a frame each 33ms until it is released. */
    fun feed(encoder: VideoEncoder) = thread(isDaemon = true, name = "screen-stand-in") {
        var n = 0
        while (true) {
            val codec = encoder.mediaCodec ?: break
            val index = runCatching { codec.dequeueInputBuffer(10_000) }.getOrElse { break }
            if (index < 0) continue
            val frame = if (n == 0) "parameter sets".toByteArray() else "frame $n ".repeat(200 * (n % 3 + 1)).toByteArray()
            val flags = when {
                n == 0 -> MediaCodec.BUFFER_FLAG_CODEC_CONFIG
                n % 30 == 1 -> MediaCodec.BUFFER_FLAG_KEY_FRAME
                else -> 0
            }
            runCatching {
                codec.getInputBuffer(index)!!.put(frame)
                codec.queueInputBuffer(index, 0, frame.size, n * 33_333L, flags)
            }.onFailure { return@thread }
            n++
            Thread.sleep(33)
        }
    }
}
