package com.calrivik.cast.platform.mirror

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import com.calrivik.cast.protocol.VideoCodec

/** What this phone's encoders can do, read from [MediaCodecList]. */
object EncoderSupport {

    /** The first hardware encoder of [codec] that takes its input from a Surface, or null. */
    fun hardwareSurfaceEncoder(codec: VideoCodec): MediaCodecInfo? =
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.firstOrNull { info ->
            info.isEncoder && info.isHardwareAccelerated &&
                info.supportedTypes.any { it.equals(codec.mimeType, ignoreCase = true) } &&
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface in
                info.getCapabilitiesForType(codec.mimeType).colorFormats
        }

    /** The video capabilities of [info] for [codec], or null where it reports none. */
    fun videoCapabilities(info: MediaCodecInfo, codec: VideoCodec): MediaCodecInfo.VideoCapabilities? =
        runCatching { info.getCapabilitiesForType(codec.mimeType).videoCapabilities }.getOrNull()

    /**
     * The frame rate the encoder holds at [width] x [height]: its measured rate where it reports
     * one, else the highest it supports there. Throws for a size it does not support.
     */
    fun sustainableFrameRate(capabilities: MediaCodecInfo.VideoCapabilities, width: Int, height: Int): Int =
        (capabilities.getAchievableFrameRatesFor(width, height) ?: capabilities.getSupportedFrameRatesFor(width, height))
            .upper.toInt()
}
