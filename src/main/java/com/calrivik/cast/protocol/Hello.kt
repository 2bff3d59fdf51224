package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Handshake message identifying the sender. [paired] tells the receiver the
 * sender already holds a pairing.
 */
@Serializable
@SerialName("HELLO")
data class Hello(
    val version: Int = 7,
    val senderName: String,
    val senderId: String,
    val paired: Boolean = false,
) : ControlMessage
