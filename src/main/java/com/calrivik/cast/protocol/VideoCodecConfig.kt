/*
 * Control message that carries the video codec's csd value as a single string.
 */
package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("VIDEO_CODEC_CONFIG")
data class VideoCodecConfig(
    val csd: String
) : ControlMessage
