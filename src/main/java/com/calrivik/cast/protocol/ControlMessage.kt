package com.calrivik.cast.protocol

import kotlinx.serialization.Serializable

/**
 * Control messages of the cast protocol, serialized polymorphically by each subtype's serial name.
 */
@Serializable
sealed interface ControlMessage
