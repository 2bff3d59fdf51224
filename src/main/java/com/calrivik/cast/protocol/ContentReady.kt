/*
 * Serialized as CONTENT_READY: whether content was accepted, plus detail, empty by default.
 */
package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CONTENT_READY")
data class ContentReady(val accepted: Boolean, val detail: String = "") : ControlMessage
