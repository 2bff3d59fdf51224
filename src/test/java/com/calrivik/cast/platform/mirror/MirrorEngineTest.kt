package com.calrivik.cast.platform.mirror

import android.app.Activity
import android.content.Context
import android.media.projection.MediaProjectionManager
import androidx.test.core.app.ApplicationProvider
import com.calrivik.cast.R
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.domain.ClientPhase
import com.calrivik.cast.platform.CastController
import com.calrivik.cast.platform.CodecOutcome
import com.calrivik.cast.platform.ControlChannel
import com.calrivik.cast.platform.MirrorClient
import com.calrivik.cast.protocol.VideoCodec
import com.calrivik.stubs.device.EncoderStandIn
import com.calrivik.stubs.device.ScreenCaptureStandIn
import com.calrivik.stubs.tv.StandInTv
import java.net.InetAddress
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Mirroring through MirrorEngine and CastController against the stand-in TV, encoder and screen capture. */
@RunWith(RobolectricTestRunner::class)
class MirrorEngineTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val loopback = InetAddress.getLoopbackAddress().hostAddress!!
    private val device = CastDevice("tv", "TV", loopback, 1, "TV", 7)

    /**
     * Polls every 20 ms and fails after 20 seconds. Because it runs under runBlocking, the wait
     * blocks the test thread.
     */
    private fun until(test: () -> Boolean) = runBlocking { withTimeout(20_000) { while (!test()) delay(20) } }

    /** A client of a TV that decodes what the stand-in TV decodes (HEVC only). */
    private fun client() = MirrorClient(ControlChannel(loopback, 1), "sender", null).apply {
        // Set by hand, because no handshake runs for this client to fill in the receiver's id and
        // decoder limits.
        receiverId = "tv"
        limits = StandInTv.LIMITS
    }

    @Test
    fun mirroredFramesReachTheTvDecryptedAndANackIsAnsweredByAResend() {
        val tv = StandInTv(log = {}).start()
        try {
            EncoderStandIn.register(VideoCodec.Hevc)
            CastController.connect(context, CastDevice(tv.id, tv.name, loopback, tv.port, tv.name, 7), false)
            runBlocking { withTimeout(20_000) { CastController.sessionState.first { it.phase == ClientPhase.AwaitingCode } } }
            CastController.submitPairCode(context, tv.code)
            runBlocking { withTimeout(20_000) { CastController.sessionState.first { it.phase == ClientPhase.Paired } } }

            val projection = context.getSystemService(MediaProjectionManager::class.java)!!.getMediaProjection(Activity.RESULT_OK, ScreenCaptureStandIn.allowed())
            MirrorEngine.startMirroring(context, MirrorSource.Screen(projection))
            // The engine creates the encoder's MediaCodec some time after startMirroring returns,
            // so feeding can start only once it exists.
            until { CastController.engine?.encoder?.mediaCodec != null }
            EncoderStandIn.feed(CastController.engine!!.encoder)
            until { (tv.mirror?.frames?.size ?: 0) >= 10 && tv.mirror!!.resent > 0 }
            // Every frame must start with the plain "frame " text. That check is what shows the
            // frames reached the TV decrypted.
            assertTrue(tv.mirror!!.frames.all { String(it).startsWith("frame ") })
            assertTrue(tv.mirror!!.keyFrames > 0)
        } finally {
            CastController.disconnect(context)
            runBlocking { withTimeout(20_000) { CastController.sessionState.first { it.phase == ClientPhase.Idle } } }
            tv.quit()
        }
    }

    @Test
    fun noCommonCodecGivesTheRefusalMessage() {
        EncoderStandIn.register(VideoCodec.Av1)
        val outcome = runBlocking { CastController.chooseCodec(context, device, client(), 1280, 720) }
        // The message names the phone's encoder, AV1 as registered above, and the TV's decoder,
        // HEVC from StandInTv.LIMITS. The two have no codec in common.
        assertEquals(CodecOutcome.Refused(context.getString(R.string.cast_mirror_no_common_codec, "AV1", "HEVC")), outcome)
    }

    @Test
    fun codecConfigFailureDemotesTheCodecForTheNextChoice() {
        EncoderStandIn.register(VideoCodec.Hevc)
        CastController.client = client()
        CastController.activeCodec = VideoCodec.Hevc
        // Simulates the engine stopping on a codec configuration failure while HEVC is the active
        // codec. The demotion is kept per receiver id "tv" and may land later, so the next line
        // polls for it.
        CastController.onEngineStopped(context, MirrorStopReason.CodecConfig)
        until { runBlocking { VideoCodec.Hevc in MirrorPreferences.demotedCodecs(context, "tv") } }
        val outcome = runBlocking { CastController.chooseCodec(context, device, client(), 1280, 720) }
        // Cleared before the assertion, so a failed comparison does not leave this client on the
        // shared controller.
        CastController.client = null
        assertEquals(CodecOutcome.Refused(context.getString(R.string.cast_mirror_codec_demoted, "HEVC")), outcome)
    }
}
