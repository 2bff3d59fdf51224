package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Pairing succeeded. */
@Serializable @SerialName("PAIR_OK") data class PairOk(val deviceKey: String? = null) : ControlMessage
