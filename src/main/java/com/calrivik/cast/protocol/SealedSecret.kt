/*
 * Control message carrying a sealed secret as one string, serialized under the name SEALED_SECRET.
 */
package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SEALED_SECRET")
data class SealedSecret(
    val sealed: String,
) : ControlMessage
