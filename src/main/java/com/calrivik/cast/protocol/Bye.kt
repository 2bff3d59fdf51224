/*
 * Serialized under the name BYE; reason defaults to empty.
 */
package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("BYE")
data class Bye(val reason: String = "") : ControlMessage
