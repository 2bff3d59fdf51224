package com.calrivik.cast.domain

/**
 * A cast receiver that a stream can be sent to.
 */
data class CastDevice(
    val id: String,
    val friendlyName: String,
    val host: String,
    val port: Int,
    val instanceName: String,
    val protocolVersion: Int,
)
