package com.calrivik.cast.protocol

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

/**
 * Control messages of the cast protocol, serialized polymorphically by each subtype's serial name.
 */
@Serializable
sealed interface ControlMessage

/**
 * The subtypes and types written in Java, which the serialization plugin does not see; ControlJson
 * finds them by their serial names through this module.
 */
@Suppress("UNCHECKED_CAST")
val ControlMessageModule = SerializersModule {
    polymorphic(ControlMessage::class) {
        subclass(PairRequired::class, PairRequired.Companion.serializer() as KSerializer<PairRequired>)
        subclass(PairFailed::class, PairFailed.Companion.serializer() as KSerializer<PairFailed>)
        subclass(StreamReady::class, StreamReady.Companion.serializer() as KSerializer<StreamReady>)
        subclass(PlaybackState::class, PlaybackState.Companion.serializer() as KSerializer<PlaybackState>)
        subclass(Ping::class, Ping.INSTANCE.serializer() as KSerializer<Ping>)
        subclass(ContentEnded::class, ContentEnded.INSTANCE.serializer() as KSerializer<ContentEnded>)
    }
    contextual(CodecLimits::class, CodecLimits.Companion.serializer() as KSerializer<CodecLimits>)
}
