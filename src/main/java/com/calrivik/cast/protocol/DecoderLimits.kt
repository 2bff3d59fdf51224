package com.calrivik.cast.protocol

import kotlinx.serialization.Serializable

/**
 * Video / audio codec strings the decoder supports.
 */
@Serializable
data class DecoderLimits(
    val videoCodecs: List<String> = emptyList(),
    val audioCodecs: List<String> = emptyList(),
)
