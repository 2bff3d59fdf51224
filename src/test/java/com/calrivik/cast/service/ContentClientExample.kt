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
 * hands it a file it makes and prints what comes back.
 */
@RunWith(RobolectricTestRunner::class)
class ContentClientExample {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val replies = LinkedBlockingQueue<Message>()

    @Test
    fun run() {
        val port = System.getProperty("cast.tv.port")?.toInt() ?: error("no cast.tv.port")
        val loopback = InetAddress.getLoopbackAddress().hostAddress!!
        CastController.connect(context, CastDevice("stand-in-tv", "Stand-in TV", loopback, port, "Stand-in TV", 7), false)
        if (await { it == ClientPhase.AwaitingCode || it == ClientPhase.Paired } == ClientPhase.AwaitingCode) {
            CastController.submitPairCode(context, System.getProperty("cast.tv.code") ?: error("no cast.tv.code"))
            await { it == ClientPhase.Paired }
        }

        val bytes = Random.nextBytes(300_000)
        val file = File.createTempFile("example", ".bin").apply { writeBytes(bytes) }
        println("the example's file: ${bytes.size} bytes, SHA-256 ${MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }}")

        val service = Messenger(Robolectric.setupService(ContentCastService::class.java).onBind(Intent()))
        service.send(Message.obtain(null, ContentCastService.PLAY).apply {
            replyTo = Messenger(Handler(Looper.getMainLooper()) { replies += Message.obtain(it); true })
            data = Bundle().apply {
                putParcelable("media", ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
                putLong("length", bytes.size.toLong())
                putString("contentType", "audio/ogg")
                putString("title", "An example file")
            }
        })
        val started = reply(ContentCastService.STARTED)
        println(if (started.arg1 == 1) "started on ${started.data.getString("receiverName")}" else "the TV did not start")
        if (started.arg1 == 1) {
            val state = reply(ContentCastService.PLAYBACK_STATE).data
            println("playback state: " + state.keySet().sorted().joinToString { "$it=${state.get(it)}" })
        }
        CastController.disconnect(context)
        await { it == ClientPhase.Idle }
    }

    private fun await(phase: (ClientPhase) -> Boolean) =
        runBlocking { withTimeout(20_000) { CastController.sessionState.first { phase(it.phase) } } }.phase

    /** The next reply with [what], running the main looper the service and this client share. */
    private fun reply(what: Int): Message {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val message = replies.poll(20, TimeUnit.MILLISECONDS) ?: continue
            if (message.what == what) return message
        }
        error("no message $what from ContentCastService")
    }
}
