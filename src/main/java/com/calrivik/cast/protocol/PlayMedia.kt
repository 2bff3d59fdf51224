/*
 * Serializable control message naming a media resource and its MIME type for playback.
 */
package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the name PLAY_MEDIA; if duration or start position is missing on decode, it
 * becomes zero.
 */
@Serializable
@SerialName("PLAY_MEDIA")
data class PlayMedia(
    val resourceId: String,
    val mimeType: String,
    val durationMs: Long = 0,
    /** Position to start playback at. */
    val startPositionMs: Long = 0,
) : ControlMessage
