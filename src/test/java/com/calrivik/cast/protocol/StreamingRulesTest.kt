/*
 * Checks three streaming rules: how CodecLimits.fit shrinks a frame size, how many frames
 * StreamingSession keeps for retransmission, and how mergePacketIds joins requests.
 */
package com.calrivik.cast.protocol

import org.junit.Assert.assertEquals
import org.junit.Test

class StreamingRulesTest {
    @Test
    fun fitScalesDownByTheTighterAxisAndLeavesFittingOrUnlimitedSizesAlone() {
        val limits = CodecLimits(VideoCodec.Hevc, 1920, 1200, 60, 0)
        // For 3840x2160 into 1920x1200 the width ratio 0.5 is tighter than 0.56, giving 1920x1080;
        // for 1600x2000 the height ratio 0.6 wins, giving 960x1200.
        assertEquals(kotlin.Pair(1920, 1080), limits.fit(3840, 2160))
        assertEquals(kotlin.Pair(960, 1200), limits.fit(1600, 2000))
        assertEquals(kotlin.Pair(1280, 720), limits.fit(1280, 720))
        // A width limit of 0 returns the size unchanged, even though 2160 exceeds the 1200 height
        // limit.
        assertEquals(kotlin.Pair(3840, 2160), CodecLimits(VideoCodec.Av1, 0, 1200, 60, 0).fit(3840, 2160))
    }

    private fun frame(id: Long) = EncryptedFrame(id, id, id * 3000, false, byteArrayOf(id.toByte()))

    @Test
    fun theSessionKeepsTheNewestSixtyFrames() {
        val session = StreamingSession()
        (1L..75L).forEach { session.record(frame(it)) }
        // After 75 records only ids 16 to 75 remain, oldest first, so the 15 oldest frames were
        // evicted.
        assertEquals((16L..75L).toList(), session.retransmitBuffer.keys.toList())
    }

    @Test
    fun mergePacketIdsJoinsRequestsForOneFrame() {
        val merged = StreamingSession.mergePacketIds(arrayListOf(
            Retransmission(frame(1), listOf(3, 1)), Retransmission(frame(2), listOf(4)),
            Retransmission(frame(1), listOf(1, 2)), Retransmission(frame(2), null),
        ))
        // Frame 1's lists merge into sorted, distinct ids; for frame 2 the null list absorbs the
        // [4] request.
        assertEquals(listOf(Retransmission(frame(1), listOf(1, 2, 3)), Retransmission(frame(2), null)), merged)
    }
}
