/*
 * Exercises the pairing handshake through CastController's shared session state: entering the TV's
 * code, storing and reusing the pairing, counting down wrong attempts, refusing another protocol
 * version and sending Bye on disconnect. Each test connects to a fresh StandInTv on loopback and
 * waits on sessionState for the phase it expects. Teardown disconnects and waits for Idle, so the
 * controller's state does not carry into the next test.
 */
package com.calrivik.cast.platform

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.domain.ClientFailure
import com.calrivik.cast.domain.ClientPhase
import com.calrivik.cast.domain.ClientState
import com.calrivik.cast.protocol.Bye
import com.calrivik.library.util.DataStoreUtils
import com.calrivik.stubs.tv.StandInTv
import java.net.InetAddress
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Connecting and pairing through CastController and MirrorClient against the stand-in TV on loopback. */
@RunWith(RobolectricTestRunner::class)
class PairingTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val tv = StandInTv(log = {}).start()
    private val loopback = InetAddress.getLoopbackAddress().hostAddress!!

    /**
     * The successful tests connect with the default version 7; only the version test passes
     * another value.
     */
    private fun device(version: Int = 7) = CastDevice(tv.id, tv.name, loopback, tv.port, tv.name, version)

    private fun await(test: (ClientState) -> Boolean) = runBlocking {
        withTimeout(20_000) { CastController.sessionState.first(test) }
    }

    @After
    fun tearDown() {
        CastController.disconnect(context)
        await { it.phase == ClientPhase.Idle }
        tv.quit()
    }

    @Test
    fun rightCodePairsAndStoresThePairingThatASecondConnectResumes() {
        CastController.connect(context, device(), false)
        await { it.phase == ClientPhase.AwaitingCode }
        CastController.submitPairCode(context, tv.code)
        await { it.phase == ClientPhase.Paired }
        // The pairing is stored under "cast_paired_" plus the TV's id. The second connect below
        // reaches Paired without a new code, and that depends on this stored entry.
        assertNotNull(runBlocking { DataStoreUtils.getInstance(context).getByteArrayAwait("cast_paired_${tv.id}") })

        CastController.disconnect(context)
        await { it.phase == ClientPhase.Idle }
        CastController.connect(context, device(), false)
        await { it.phase == ClientPhase.Paired }
    }

    @Test
    fun wrongCodeLeavesFewerAttempts() {
        CastController.connect(context, device(), false)
        assertEquals(3, await { it.phase == ClientPhase.AwaitingCode }.attemptsLeft)
        // Adding one, wrapping with modulo 1,000,000 and padding to six digits gives a code that
        // is always wrong but still well formed. For example, "999999" becomes "000000".
        CastController.submitPairCode(context, "%06d".format((tv.code.toInt() + 1) % 1_000_000))
        await { it.attemptsLeft == 2 }
    }

    @Test
    fun otherProtocolVersionFailsWithVersionMismatch() {
        CastController.connect(context, device(version = 5), false)
        assertEquals(ClientFailure.VersionMismatch, await { it.phase == ClientPhase.Failed }.failure)
    }

    @Test
    fun disconnectSendsBye() {
        CastController.connect(context, device(), false)
        await { it.phase == ClientPhase.AwaitingCode }
        CastController.disconnect(context)
        // The Bye can reach the TV after disconnect returns, so this polls the TV's received
        // messages every 20 ms until one shows up.
        runBlocking { withTimeout(20_000) { while (tv.received.none { it is Bye }) delay(20) } }
    }
}
