/*
 * Runs a whole client session against a TV already listening on loopback. It pairs only if the TV
 * asks for a code, then sends ContentCastService a PLAY with a random file and artwork. It prints
 * the start, the playback states around a Pause, each command from the TV and the end reason, then
 * disconnects. Every reply is read through next and reply, which idle the main looper that the
 * service and the client handler share.
 */
package com.calrivik.cast.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.ParcelFileDescriptor
import androidx.test.core.app.ApplicationProvider
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.domain.ClientPhase
import com.calrivik.cast.platform.CastController
import com.calrivik.cast.protocol.PlaybackAction
import java.io.File
import java.net.InetAddress
import java.security.MessageDigest
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: the example of a client app (README), run by the content-example profile. It connects
 * to the TV at 127.0.0.1:`cast.tv.port` (pairing with `cast.tv.code`), binds ContentCastService,
 * hands it a file and an artwork it makes and prints what comes back. After the first playback state
 * it sends Pause; then it prints the TV's commands until the TV's Stop (or a minute), stops the
 * session and prints its end.
 */
@RunWith(RobolectricTestRunner::class)
class ContentClientExample {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val replies = LinkedBlockingQueue<Message>()

    @Test
    fun run() {
        // Without the property, the run stops at once with an error naming it.
        val port = System.getProperty("cast.tv.port")?.toInt() ?: error("no cast.tv.port")
        val loopback = InetAddress.getLoopbackAddress().hostAddress!!
        CastController.connect(context, CastDevice("stand-in-tv", "Stand-in TV", loopback, port, "Stand-in TV", 7), false)
        // await returns the first of the two phases reached; only AwaitingCode reads the code
        // property, so a run that reaches Paired directly never needs it.
        if (await { it == ClientPhase.AwaitingCode || it == ClientPhase.Paired } == ClientPhase.AwaitingCode) {
            CastController.submitPairCode(context, System.getProperty("cast.tv.code") ?: error("no cast.tv.code"))
            await { it == ClientPhase.Paired }
        }

        val bytes = Random.nextBytes(300_000)
        val file = File.createTempFile("example", ".bin").apply { writeBytes(bytes) }
        // The size and SHA-256 are printed so the output can be set against what the TV prints
        // after its fetch.
        println("the example's file: ${bytes.size} bytes, SHA-256 ${sha256(bytes)}")
        val artwork = Random.nextBytes(20_000)
        val artworkFile = File.createTempFile("artwork", ".png").apply { writeBytes(artwork) }
        println("the example's artwork: ${artwork.size} bytes, SHA-256 ${sha256(artwork)}")

        val service = Messenger(Robolectric.setupService(ContentCastService::class.java).onBind(Intent()))
        service.send(Message.obtain(null, ContentCastService.PLAY).apply {
            // Each reply is copied, because the looper recycles the original after the handler
            // returns, and queued for next to read.
            replyTo = Messenger(Handler(Looper.getMainLooper()) { replies += Message.obtain(it); true })
            data = Bundle().apply {
                putParcelable("media", ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
                putLong("length", bytes.size.toLong())
                putString("contentType", "audio/ogg")
                // Besides the media, the bundle carries metadata and a second descriptor for the
                // artwork, with its own length.
                putLong("durationMs", 180_000)
                putString("title", "An example file")
                putString("artist", "The example")
                putString("album", "Examples")
                putParcelable("artwork", ParcelFileDescriptor.open(artworkFile, ParcelFileDescriptor.MODE_READ_ONLY))
                putLong("artworkLength", artwork.size.toLong())
            }
        })
        val started = reply(ContentCastService.STARTED)
        // With arg1 1 the reply names the receiver; with any other value the example skips
        // straight to disconnecting.
        println(if (started.arg1 == 1) "started on ${started.data.getString("receiverName")}" else "the TV did not start")
        if (started.arg1 == 1) {
            // The first PLAYBACK_STATE is awaited before Pause, so the second one printed shows
            // the effect of the Pause.
            printState(reply(ContentCastService.PLAYBACK_STATE))
            service.send(Message.obtain(null, ContentCastService.COMMAND, PlaybackAction.Pause.ordinal, 0))
            println("sent Pause")
            printState(reply(ContentCastService.PLAYBACK_STATE))
            println("waiting a minute for the TV's commands (press Stop at the TV to end sooner)")
            // The loop ends after a minute, or on the TV's Stop, whichever comes first.
            val deadline = System.currentTimeMillis() + 60_000
            while (true) {
                // next returns null at the deadline; messages other than TV_COMMAND are skipped.
                val message = next(deadline) ?: break
                if (message.what != ContentCastService.TV_COMMAND) continue
                // arg1 holds the action's ordinal, so PlaybackAction must have the same order on
                // both sides.
                val action = PlaybackAction.entries[message.arg1]
                println("the TV commands: $action")
                if (action == PlaybackAction.Stop) break
            }
            service.send(Message.obtain(null, ContentCastService.STOP))
            // ENDED's arg1 is printed as the reason the session ended.
            println("the session ended, reason ${reply(ContentCastService.ENDED).arg1}")
        }
        CastController.disconnect(context)
        await { it == ClientPhase.Idle }
    }

    /**
     * Returns the phase that matched, so a caller can tell which of several phases was reached.
     */
    private fun await(phase: (ClientPhase) -> Boolean) =
        runBlocking { withTimeout(20_000) { CastController.sessionState.first { phase(it.phase) } } }.phase

    /**
     * Each byte becomes two lowercase hex digits; the formatter treats a Byte as unsigned for %x,
     * so negative bytes print as 80 to ff.
     */
    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    private fun printState(message: Message) {
        val state = message.data
        // Keys are sorted so the state prints in the same order on every run.
        println("playback state: " + state.keySet().sorted().joinToString { "$it=${state.get(it)}" })
    }

    /** The next reply before [deadline], running the main looper the service and this client share. */
    private fun next(deadline: Long): Message? {
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the first reply of any kind; continue only loops back after an empty poll.
            return replies.poll(20, TimeUnit.MILLISECONDS) ?: continue
        }
        return null
    }

    /** The next reply with [what], within 20 seconds. */
    private fun reply(what: Int): Message {
        val deadline = System.currentTimeMillis() + 20_000
        // Replies with another what are dropped, and the error comes once next gives up at the
        // 20-second deadline.
        while (true) {
            val message = next(deadline) ?: error("no message $what from ContentCastService")
            if (message.what == what) return message
        }
    }
}
