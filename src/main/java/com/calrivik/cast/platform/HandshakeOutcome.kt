package com.calrivik.cast.platform

import com.calrivik.cast.domain.ClientFailure

/** What a handshake step with the receiver came to. */
sealed interface HandshakeOutcome {
    /** Paired; [deviceKey] holds the bytes to store for a fresh pairing, null for a resumed one. */
    class Paired(val deviceKey: ByteArray?) : HandshakeOutcome
    /** The receiver wants the code it shows; [codeChanged] tells that it shows a new one. */
    data class NeedsCode(val attemptsLeft: Int, val codeChanged: Boolean = false) : HandshakeOutcome
    /**
     * In MirrorClient, ChannelClosed stands for any exception during a step; a reply of the wrong
     * type gives UnexpectedMessage.
     */
    data class Failed(val reason: ClientFailure) : HandshakeOutcome
    /** The handshake had already completed on this client; nothing is left to do. */
    data object Ready : HandshakeOutcome
}
