/*
 * Control message carrying a playback action with an optional numeric argument that defaults to
 * null.
 */
package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the type name PLAYBACK_COMMAND.
 */
@Serializable
@SerialName("PLAYBACK_COMMAND")
data class PlaybackCommand(
    val action: PlaybackAction,
    /** Optional argument for the action. */
    val value: Double? = null,
) : ControlMessage
