/*
 * Serialized as CONTENT_SESSION, carrying host, port, certificate fingerprint, token and a video
 * flag; appLabel defaults to empty.
 */
package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CONTENT_SESSION")
data class ContentSession(
    val host: String,
    val port: Int,
    val certificateFingerprint: String,
    val token: String,
    val video: Boolean,
    val appLabel: String = "",
) : ControlMessage
