package com.calrivik.cast.domain

/** Where the sender's session stands, from idle through pairing to streaming. */
enum class ClientPhase { Idle, Connecting, AwaitingCode, Paired, Streaming, Failed }
