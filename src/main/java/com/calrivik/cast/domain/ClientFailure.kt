package com.calrivik.cast.domain

/** Why a session failed. */
enum class ClientFailure {
    /** The receiver speaks a protocol version other than 0 or 7. */
    VersionMismatch,
    /** The control channel closed or broke during the handshake. */
    ChannelClosed,
    /** The receiver sent a message the handshake did not expect. */
    UnexpectedMessage,
}
