package com.calrivik.cast.protocol

/** A frame to resend, optionally limited to the given packets. */
data class Retransmission(
    @JvmField val frame: EncryptedFrame,
    @JvmField val packetIds: List<Int>?,
)
