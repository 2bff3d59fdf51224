package com.calrivik.cast.domain

import com.calrivik.cast.protocol.Negotiation

/**
 * The state of a cast session as seen by the sender.
 *
 * [attemptsLeft] is the number of remaining code attempts; [codeChanged] tells whether the code
 * changed during the session. [negotiation] is the agreed outcome of the session's negotiation,
 * if one has taken place.
 */
data class ClientState(
    val phase: ClientPhase = ClientPhase.Idle,
    val receiverName: String? = null,
    val attemptsLeft: Int = 0,
    val codeChanged: Boolean = false,
    val failure: ClientFailure? = null,
    val negotiation: Negotiation? = null,
)
