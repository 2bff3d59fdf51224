package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Carries the proof used to complete pairing. */
@Serializable @SerialName("PAIR_PROOF") data class PairProof(val proof: String) : ControlMessage
