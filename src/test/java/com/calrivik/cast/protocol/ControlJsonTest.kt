/*
 * Pins down ControlJson's wire format for ControlMessage. Every message type encodes and decodes
 * back to an equal value, and each one is tagged by a "type" field with its upper-snake name.
 * Left-out optional fields fall back to their defaults, and unknown keys are skipped. A missing
 * required field throws MissingFieldException.
 */
package com.calrivik.cast.protocol

import com.calrivik.cast.protocol.HandshakeMessagesKt.ControlJson
import kotlinx.serialization.MissingFieldException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ControlJsonTest {
    /**
     * Decoding always goes through the ControlMessage serializer, so the "type" key chooses which
     * message class is built.
     */
    private fun decode(json: String): ControlMessage = ControlJson.decodeFromString(ControlMessage.serializer(), json)

    private fun roundTrip(message: ControlMessage) =
        assertEquals(message, decode(ControlJson.encodeToString(ControlMessage.serializer(), message)))

    @Test
    fun everyMessageTypeRoundTripsByItsTypeName() {
        val limits = DecoderLimits(listOf(CodecLimits(VideoCodec.Hevc, 3840, 2160, 60, 20_000_000)), listOf(AudioCodec.Opus))
        listOf(
            Hello(senderName = "Phone", senderId = "s1", paired = true),
            TvIdentity(receiverName = "TV", receiverId = "r1", publicBundle = "AAEC", limits = limits),
            SealedSecret("c2VhbGVk"), PairProof("123456"), PairOk("key"), Bye("quit"),
            PairRequired(3, 2, true), PairFailed(3, 1, true), StreamReady(7, 5004, 11, 22),
            StreamConfig(1920, 1080, 30, 8_000_000, true, false, 1, 2, VideoCodec.Av1, "app"),
            VideoCodecConfig("Y3Nk"), Ping.INSTANCE, ContentEnded.INSTANCE,
            ContentSession("127.0.0.1", 8443, "ab:cd", "token", true), ContentReady(true),
            PlayMedia("r", "video/mp4", 1000, 5), NowPlaying(title = "Song", lyrics = listOf("la")),
            PlaybackCommand(PlaybackAction.Seek, 1500.0),
            PlaybackState(0x1ff, 10, 100, true, false, 1.5f, 0.5f, true, true, true),
        ).forEach(::roundTrip)
        // A message object such as Ping encodes to its type tag alone, with no other fields.
        assertEquals("""{"type":"PING"}""", ControlJson.encodeToString(ControlMessage.serializer(), Ping.INSTANCE))
    }

    @Test
    fun leftOutOptionalFieldsTakeTheirDefaultsAndUnknownKeysAreIgnored() {
        // Only code is given, so both attempt counts take the default 3. The unknown "extra" key
        // is dropped without an error.
        assertEquals(PairRequired(3, 3, true), decode("""{"type":"PAIR_REQUIRED","code":true,"extra":1}"""))
        // Only attemptsLeft is given; the other two fields fall back to 3 and false.
        assertEquals(PairFailed(3, 2, false), decode("""{"type":"PAIR_FAILED","attemptsLeft":2}"""))
        assertEquals(
            PlaybackState(0x1ff, 5, 50, true, false, 1f, 1f, false, false, false),
            decode("""{"type":"PLAYBACK_STATE","positionMs":5,"durationMs":50,"playing":true,"buffering":false}"""),
        )
        val identity = decode("""{"type":"TV_IDENTITY","receiverName":"TV","receiverId":"r","publicBundle":"p","limits":{}}""")
        // The empty limits object decodes to an empty DecoderLimits, and the left-out first field
        // defaults to 7.
        assertEquals(TvIdentity(7, "TV", "r", "p", DecoderLimits()), identity)
    }

    @Test
    fun aMissingRequiredFieldIsRefused() {
        // Each case leaves out a field that has no default, for example code for PAIR_REQUIRED,
        // which the test above shows is the one field that message needs.
        listOf(
            """{"type":"PAIR_REQUIRED","attemptsLeft":2}""",
            """{"type":"PAIR_FAILED","codeChanged":true}""",
            """{"type":"STREAM_READY","udpPort":1,"audioSsrc":2}""",
            """{"type":"PLAYBACK_STATE","positionMs":5,"durationMs":50,"playing":true}""",
            """{"type":"HELLO","senderName":"Phone"}""",
        ).forEach { json -> assertThrows(json, MissingFieldException::class.java) { decode(json) } }
    }
}
