/*
 * Stand-in for the TV (the cast receiver), which we lack: a small program on 127.0.0.1 speaking the
 * receiver's side of the control protocol with its own ML-KEM key pair from BouncyCastle. It prints
 * its port and a random six-digit code, allows three attempts and then shows a new code, remembers
 * each sender's device key for re-pairing, answers PING, and sends BYE when it quits. It takes a
 * STREAM_CONFIG with a [TvMirrorReceiver] (STREAM_READY) and a CONTENT_SESSION with CONTENT_READY;
 * on PLAY_MEDIA it fetches the media with [TvContentFetcher], prints its byte count and SHA-256,
 * then reports PLAYBACK_STATE from the item's duration and start position. It applies each
 * PLAYBACK_COMMAND from the phone to that state and answers with the new one; it prints
 * NOW_PLAYING and fetches its artwork the same way. [press] sends a PLAYBACK_COMMAND to the phone.
 */
package com.calrivik.stubs.tv

import com.calrivik.cast.platform.ControlChannel
import com.calrivik.cast.protocol.AudioCodec
import com.calrivik.cast.protocol.Bye
import com.calrivik.cast.protocol.CodecLimits
import com.calrivik.cast.protocol.ContentReady
import com.calrivik.cast.protocol.ContentSession
import com.calrivik.cast.protocol.ControlMessage
import com.calrivik.cast.protocol.DecoderLimits
import com.calrivik.cast.protocol.Hello
import com.calrivik.cast.protocol.NowPlaying
import com.calrivik.cast.protocol.PairFailed
import com.calrivik.cast.protocol.PairOk
import com.calrivik.cast.protocol.PairProof
import com.calrivik.cast.protocol.PairRequired
import com.calrivik.cast.protocol.Ping
import com.calrivik.cast.protocol.PlayMedia
import com.calrivik.cast.protocol.PlaybackAction
import com.calrivik.cast.protocol.PlaybackCommand
import com.calrivik.cast.protocol.PlaybackState
import com.calrivik.cast.protocol.SealedSecret
import com.calrivik.cast.protocol.SessionKeys
import com.calrivik.cast.protocol.StreamConfig
import com.calrivik.cast.protocol.StreamReady
import com.calrivik.cast.protocol.TvIdentity
import com.calrivik.cast.protocol.VideoCodec
import com.calrivik.cast.protocol.VideoCodecConfig
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread
import org.bouncycastle.crypto.generators.MLKEMKeyPairGenerator
import org.bouncycastle.crypto.kems.MLKEMExtractor
import org.bouncycastle.crypto.params.MLKEMKeyGenerationParameters
import org.bouncycastle.crypto.params.MLKEMParameters
import org.bouncycastle.crypto.params.MLKEMPrivateKeyParameters
import org.bouncycastle.crypto.params.MLKEMPublicKeyParameters

class StandInTv(
    port: Int = 0,
    val name: String = "Stand-in TV",
    val id: String = "stand-in-tv",
    private val log: (String) -> Unit = ::println,
) {
    private val random = SecureRandom()
    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    private val keyPair = MLKEMKeyPairGenerator()
        .apply { init(MLKEMKeyGenerationParameters(random, MLKEMParameters.ml_kem_768)) }.generateKeyPair()
    private val deviceKeys = ConcurrentHashMap<String, ByteArray>()
    private val channels = CopyOnWriteArrayList<ControlChannel>()
    val port: Int get() = server.localPort
    /** Every message the TV received, in order. */
    val received = CopyOnWriteArrayList<ControlMessage>()
    @Volatile var code = newCode()
        private set
    private var attemptsLeft = ATTEMPTS
    /** The receiver of the last mirrored stream. */
    @Volatile var mirror: TvMirrorReceiver? = null
    /** The last content session offered, to fetch its media from, and the channel it came on. */
    @Volatile var contentSession: ContentSession? = null
    @Volatile private var contentChannel: ControlChannel? = null
    /** What the TV reports about playback once it took a content session. */
    @Volatile private var playbackState = PlaybackState(0, 0, false, false, 1f, 1f, false, false)

    fun start(): StandInTv {
        thread(isDaemon = true, name = "tv-accept") {
            while (true) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true, name = "tv-session") { serve(socket) }
            }
        }
        return this
    }

    /** Says BYE to every sender still connected and stops listening. */
    fun quit() {
        server.close()
        channels.forEach { runCatching { it.send(Bye("the TV was switched off")); it.socket?.close() } }
    }

    private fun serve(socket: Socket) {
        val channel = ControlChannel("", 0).apply {
            this.socket = socket
            input = socket.getInputStream().bufferedReader()
            output = socket.getOutputStream().bufferedWriter()
        }
        channels += channel
        var hello: Hello? = null
        var keys: SessionKeys? = null
        var resuming = false
        try {
            while (true) {
                val message = channel.read()
                received += message
                when (message) {
                    is Hello -> {
                        hello = message
                        val publicKey = (keyPair.public as MLKEMPublicKeyParameters).encoded
                        channel.send(TvIdentity(7, name, id, Base64.getEncoder().encodeToString(publicKey), LIMITS))
                    }
                    is SealedSecret -> {
                        val secret = MLKEMExtractor(keyPair.private as MLKEMPrivateKeyParameters)
                            .extractSecret(Base64.getDecoder().decode(message.sealed))
                        keys = SessionKeys(secret)
                        channel.key = keys.control
                        // A sender holding a pairing proves its device key next; others need the code.
                        resuming = hello?.paired == true
                        if (!resuming) channel.send(required())
                    }
                    is PairProof -> {
                        val sender = hello?.senderId ?: ""
                        channel.send(if (resuming) resume(sender, keys!!, message.proof) else pair(sender, keys!!, message.proof))
                        resuming = false
                    }
                    is Ping -> channel.send(Ping.INSTANCE)
                    is StreamConfig -> {
                        mirror?.stop()
                        val receiver = TvMirrorReceiver(keys!!.video, message.videoCodec, log = log).start().also { mirror = it }
                        channel.send(StreamReady(7, receiver.port, message.audioSsrc, message.videoSsrc))
                    }
                    is VideoCodecConfig -> log("parameter sets: ${Base64.getDecoder().decode(message.csd).size} bytes")
                    is ContentSession -> {
                        contentSession = message
                        contentChannel = channel
                        channel.send(ContentReady(true))
                    }
                    is PlayMedia -> {
                        val session = contentSession ?: continue
                        playbackState = PlaybackState(message.startPositionMs, message.durationMs, true, false, 1f, 1f, false, false)
                        thread(isDaemon = true, name = "tv-fetch") {
                            fetch(session, message.resourceId, "")
                            runCatching { channel.send(playbackState) }
                        }
                    }
                    is NowPlaying -> {
                        log("now playing: '${message.title}' by '${message.author}' on '${message.album}'")
                        val session = contentSession ?: continue
                        if (message.artworkResourceId.isNotEmpty()) {
                            thread(isDaemon = true, name = "tv-fetch") { fetch(session, message.artworkResourceId, "artwork: ") }
                        }
                    }
                    is PlaybackCommand -> {
                        log("the phone asks: ${message.action}${message.value?.let { " $it" } ?: ""}")
                        playbackState = apply(playbackState, message)
                        channel.send(playbackState)
                    }
                    is Bye -> {
                        log("the sender left: ${message.reason}")
                        break
                    }
                    else -> log("not handled: $message")
                }
            }
        } catch (e: Exception) {
            log("session ended: ${e.message}")
        }
        channels -= channel
        mirror?.stop()
        socket.close()
    }

    private fun fetch(session: ContentSession, resourceId: String, what: String) {
        val fetched = runCatching { TvContentFetcher(session).fetch(resourceId) }
        log(fetched.fold({ "${what}fetched ${it.bytes} bytes, SHA-256 ${it.sha256}" }, { "${what}fetch failed: ${it.message}" }))
    }

    /** The player's state after [command]: Play, Pause, Seek, Volume, Speed and Stop change it. */
    private fun apply(state: PlaybackState, command: PlaybackCommand): PlaybackState {
        val value = command.value
        var position = state.positionMs
        var playing = state.playing
        var speed = state.speed
        var volume = state.volume
        when (command.action) {
            PlaybackAction.Play -> playing = true
            PlaybackAction.Pause -> playing = false
            PlaybackAction.Seek -> if (value != null) position = value.toLong()
            PlaybackAction.Volume -> if (value != null) volume = value.toFloat()
            PlaybackAction.Speed -> if (value != null) speed = value.toFloat()
            PlaybackAction.Stop -> {
                playing = false
                position = 0
            }
            else -> {}
        }
        return PlaybackState(position, state.durationMs, playing, false, speed, volume, false, false)
    }

    /** Sends [action] (with [value]) to the phone on the content session's channel; false without one. */
    fun press(action: PlaybackAction, value: Double? = null): Boolean {
        val channel = contentChannel ?: return false
        return runCatching { channel.send(PlaybackCommand(action, value)) }.isSuccess
    }

    private fun resume(sender: String, keys: SessionKeys, proof: String): ControlMessage {
        val known = deviceKeys[sender]
        if (known != null && same(proof, hmac(keys.deviceKeyProofKey, known))) return PairOk(null)
        return required()
    }

    @Synchronized
    private fun pair(sender: String, keys: SessionKeys, proof: String): ControlMessage {
        if (same(proof, hmac(keys.pairKey, code.toByteArray()))) {
            val deviceKey = ByteArray(32).also { random.nextBytes(it) }
            deviceKeys[sender] = deviceKey
            attemptsLeft = ATTEMPTS
            log("paired with $sender")
            return PairOk(Base64.getEncoder().encodeToString(deviceKey))
        }
        attemptsLeft--
        if (attemptsLeft > 0) return PairFailed(3, attemptsLeft, false)
        code = newCode()
        attemptsLeft = ATTEMPTS
        return PairFailed(3, attemptsLeft, true)
    }

    private fun required() = PairRequired(3, attemptsLeft, true)

    private fun newCode(): String = "%06d".format(random.nextInt(1_000_000)).also { log("code $it") }

    private fun hmac(key: ByteArray, data: ByteArray): String =
        Base64.getEncoder().encodeToString(Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal(data) })

    private fun same(a: String, b: String) = MessageDigest.isEqual(a.toByteArray(), b.toByteArray())

    companion object {
        const val ATTEMPTS = 3
        val LIMITS = DecoderLimits(listOf(CodecLimits(VideoCodec.Hevc, 1920, 1080, 60, 20_000_000)), listOf(AudioCodec.Opus))
    }
}

/**
 * Runs the stand-in TV until `quit` on standard input (or the process ends); an argument sets the
 * port. `press ACTION [VALUE]` sends that PLAYBACK_COMMAND to the phone.
 */
fun main(args: Array<String>) {
    val tv = StandInTv(args.firstOrNull()?.toInt() ?: 0).start()
    println("port ${tv.port}")
    Runtime.getRuntime().addShutdownHook(Thread { tv.quit() })
    while (true) {
        val line = readLine() ?: return Thread.sleep(Long.MAX_VALUE)
        if (line.trim() == "quit") return tv.quit()
        val words = line.trim().split(Regex("\\s+"))
        if (words[0] != "press") continue
        val action = PlaybackAction.entries.firstOrNull { it.name.equals(words.getOrNull(1), ignoreCase = true) }
        println(when {
            action == null -> "press one of ${PlaybackAction.entries.joinToString()}, with a value for Seek, Volume and Speed"
            tv.press(action, words.getOrNull(2)?.toDoubleOrNull()) -> "sent $action to the phone"
            else -> "no content session to send $action on"
        })
    }
}
