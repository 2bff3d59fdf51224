/*
 * Drives ContentCastService end to end under Robolectric. Before each test, CastController pairs
 * with a StandInTv on loopback. The test then binds the service through a Messenger, hands it a
 * temporary file in a PLAY message, and fetches the media as the TV would with TvContentFetcher
 * over the content session the TV received. Replies arrive on a handler on the main looper, which
 * the test must idle itself because the service and the client share it. Teardown disconnects and
 * waits for Idle before quitting the TV, so no session carries into the next test.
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
import com.calrivik.cast.domain.ClientFailure
import com.calrivik.cast.domain.ClientPhase
import com.calrivik.cast.platform.CastController
import com.calrivik.cast.protocol.PlaybackAction
import com.calrivik.cast.protocol.PlaybackCommand
import com.calrivik.stubs.tv.StandInTv
import com.calrivik.stubs.tv.TvContentFetcher
import java.io.File
import java.net.InetAddress
import java.security.MessageDigest
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A client app casting a file through ContentCastService to the stand-in TV over loopback. */
@RunWith(RobolectricTestRunner::class)
class ContentCastServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The TV listens from construction, so each test instance gets a fresh TV on its own port,
     * with its log output dropped.
     */
    private val tv = StandInTv(log = {}).start()
    private val replies = LinkedBlockingQueue<Message>()
    /**
     * Each reply is copied because the looper recycles the original Message once the handler
     * returns.
     */
    private val client = Messenger(Handler(Looper.getMainLooper()) { replies += Message.obtain(it); true })
    /**
     * 200,000 random bytes make the digest comparison meaningful and leave room for the ranges
     * fetched below.
     */
    private val bytes = Random.nextBytes(200_000)
    private val file = File.createTempFile("cast", ".bin").apply { writeBytes(bytes) }

    @Before
    fun pair() {
        val loopback = InetAddress.getLoopbackAddress().hostAddress!!
        CastController.connect(context, CastDevice(tv.id, tv.name, loopback, tv.port, tv.name, 7), false)
        // Pairing takes two steps: the controller reaches AwaitingCode when the TV asks for a
        // code, and submitting the TV's current code moves it to Paired.
        awaitPhase(ClientPhase.AwaitingCode)
        CastController.submitPairCode(context, tv.code)
        awaitPhase(ClientPhase.Paired)
    }

    @After
    fun tearDown() {
        CastController.disconnect(context)
        awaitPhase(ClientPhase.Idle)
        tv.quit()
    }

    /**
     * Waits on the controller's sessionState flow for the phase, failing with a timeout after 20
     * seconds instead of hanging.
     */
    private fun awaitPhase(phase: ClientPhase) = runBlocking { withTimeout(20_000) { CastController.sessionState.first { it.phase == phase } } }

    /** The next reply with [what], running the main looper the service and the client share. */
    private fun reply(what: Int): Message {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            // Idling the main looper delivers pending messages to the service and to the client
            // handler; without it no reply would ever reach the queue.
            shadowOf(Looper.getMainLooper()).idle()
            // The short poll keeps the loop alternating between running the looper and checking
            // the queue; replies with another what are dropped.
            val message = replies.poll(20, TimeUnit.MILLISECONDS) ?: continue
            if (message.what == what) return message
        }
        fail("no message $what")
        // fail already throws; this line only gives the function its Message return type.
        throw AssertionError()
    }

    /** Binds the service and hands it the file, [length] bytes long (-1 while it grows). */
    private fun play(length: Long): Messenger {
        // setupService takes the service through its creation lifecycle, and onBind's binder
        // becomes the Messenger that commands are sent to.
        val service = Messenger(Robolectric.setupService(ContentCastService::class.java).onBind(Intent()))
        service.send(Message.obtain(null, ContentCastService.PLAY).apply {
            replyTo = client
            data = Bundle().apply {
                putParcelable("media", ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
                putLong("length", length)
                putString("contentType", "audio/ogg")
                putString("title", "A test tone")
            }
        })
        // The test requires arg1 1 on STARTED before any fetch.
        assertEquals(1, reply(ContentCastService.STARTED).arg1)
        return service
    }

    /**
     * The fetcher uses the ContentSession the TV recorded, so play must have run first or the !!
     * throws.
     */
    private fun fetcher() = TvContentFetcher(tv.contentSession!!)

    @Test
    fun servesTheFileWholeAndByRangeOnlyWithTheToken() {
        play(bytes.size.toLong())
        val whole = fetcher().fetch(ContentCastService.MEDIA)
        assertEquals(200, whole.status)
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(bytes), MessageDigest.getInstance("SHA-256").digest(whole.body))
        // HTTP byte ranges are inclusive, so 1000-1999 is the 1000 bytes copyOfRange(1000, 2000)
        // returns.
        val range = fetcher().fetch(ContentCastService.MEDIA, "bytes=1000-1999")
        assertEquals(206, range.status)
        assertArrayEquals(bytes.copyOfRange(1000, 2000), range.body)
        // The same request without the token is refused with 401.
        assertEquals(401, fetcher().fetch(ContentCastService.MEDIA, token = null).status)
    }

    @Test
    fun unsatisfiableRangeGets416() {
        play(bytes.size.toLong())
        // A range starting at the file's length, 200000, covers no byte at all.
        assertEquals(416, fetcher().fetch(ContentCastService.MEDIA, "bytes=${bytes.size}-").status)
    }

    @Test
    fun growingDescriptorIsServedToItsEnd() {
        // Only the first 50,000 bytes exist when the service is told length -1, so it must keep
        // reading as the file grows.
        file.writeBytes(bytes.copyOf(50_000))
        val service = play(-1)
        var fetched: TvContentFetcher.Fetched? = null
        // The fetch runs on its own thread because it blocks until the service learns where the
        // growing file ends.
        val fetch = Thread { fetched = fetcher().fetch(ContentCastService.MEDIA) }.apply { start() }
        // The sleep lets the fetch start on the first part before the rest is appended.
        Thread.sleep(300)
        file.appendBytes(bytes.copyOfRange(50_000, bytes.size))
        // FINISHED carries the final length; the looper is idled next so the service actually
        // receives it.
        service.send(Message.obtain(null, ContentCastService.FINISHED).apply { data = Bundle().apply { putLong("length", bytes.size.toLong()) } })
        shadowOf(Looper.getMainLooper()).idle()
        fetch.join(20_000)
        assertArrayEquals(bytes, fetched!!.body)
    }

    @Test
    fun playbackCommandsReachTheTvAndTheClient() {
        val service = play(bytes.size.toLong())
        assertTrue(reply(ContentCastService.PLAYBACK_STATE).data.getBoolean("playing"))
        // A command travels as the action's ordinal in arg1, and the service answers with a new
        // PLAYBACK_STATE.
        service.send(Message.obtain(null, ContentCastService.COMMAND, PlaybackAction.Pause.ordinal, 0))
        assertFalse(reply(ContentCastService.PLAYBACK_STATE).data.getBoolean("playing"))
        assertTrue(PlaybackCommand(PlaybackAction.Pause) in tv.received)
        // press succeeds only once the TV holds a content channel; the command must reach the
        // client as TV_COMMAND with the ordinal in arg1.
        assertTrue(tv.press(PlaybackAction.Next))
        assertEquals(PlaybackAction.Next.ordinal, reply(ContentCastService.TV_COMMAND).arg1)
    }

    @Test
    fun aFailedSessionEndsTheServedOneWithTheFailureCode() {
        play(bytes.size.toLong())
        runBlocking { CastController.fail(context, ClientFailure.ChannelClosed) }
        // The test expects ENDED with arg1 4 after a ChannelClosed failure.
        assertEquals(4, reply(ContentCastService.ENDED).arg1)
    }
}
