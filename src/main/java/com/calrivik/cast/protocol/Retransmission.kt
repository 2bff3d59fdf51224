package com.calrivik.cast.protocol

/** A frame to resend, optionally limited to the given packets. */
data class Retransmission(
    val frame: EncryptedFrame,
    val packetIds: List<Int>?,
)
