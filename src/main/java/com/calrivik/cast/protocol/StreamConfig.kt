/*
 * Carries stream settings as a control message: frame size, frame rate, bit rate, which media
 * flow, one SSRC per media, and an optional video codec and label.
 */
package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fills videoCodec and appLabel with their defaults when they are absent.
 */
@Serializable
@SerialName("STREAM_CONFIG")
data class StreamConfig(
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val bitRate: Int,
    val audio: Boolean,
    val video: Boolean,
    val audioSsrc: Long,
    val videoSsrc: Long,
    val videoCodec: VideoCodec? = null,
    val appLabel: String = ""
) : ControlMessage {
    // Convenience constructor; video is always enabled
    constructor(
        width: Int, height: Int, frameRate: Int, bitRate: Int,
        audio: Boolean, audioSsrc: Long, videoSsrc: Long,
        videoCodec: VideoCodec?, appLabel: String
    ) : this(width, height, frameRate, bitRate, audio, true, audioSsrc, videoSsrc, videoCodec, appLabel)
}
