/*
 * Reports the receiver's name, id, public bundle and decoder limits as a control message.
 */
package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("TV_IDENTITY")
data class TvIdentity(
    val version: Int = 7,
    val receiverName: String,
    val receiverId: String,
    val publicBundle: String,
    val limits: DecoderLimits
) : ControlMessage
