package com.calrivik.cast.protocol

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The video codecs the decoder supports, each with its limits, and the audio codecs.
 */
@Serializable
data class DecoderLimits(
    val videoCodecs: List<@Contextual CodecLimits> = emptyList(),
    val audioCodecs: List<AudioCodec> = emptyList(),
)
