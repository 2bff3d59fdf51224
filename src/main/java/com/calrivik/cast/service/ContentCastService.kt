/*
 * Lets another app play its own media on the TV session that CastController already holds, through
 * a Messenger bound to this service. PLAY wraps the client's descriptors in a
 * ClientResourceResolver and starts a served session on the IO scope. Once that session is
 * Serving, the service replies STARTED and sends PlayMedia, then NowPlaying, to the TV. TV state,
 * TV commands and the session's end come back through callbacks installed on CastController.
 * Incoming messages are handled on the main thread, while socket sends run on IO under
 * CastController.mutex.
 */
package com.calrivik.cast.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.ParcelFileDescriptor
import android.util.Log
import com.calrivik.cast.platform.CastController
import com.calrivik.cast.platform.ContentSessionResult
import com.calrivik.cast.protocol.NowPlaying
import com.calrivik.cast.protocol.PlayMedia
import com.calrivik.cast.protocol.PlaybackAction
import com.calrivik.cast.protocol.PlaybackCommand
import com.calrivik.cast.protocol.PlaybackState
import com.calrivik.library.util.AppMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * The bound service (a [Messenger]) through which another app casts its media on the session
 * [CastController] holds. The client sends [PLAY] with the item, [COMMAND], [FINISHED] or [FAILED]
 * for a descriptor that was still growing, and [STOP]; it hears [STARTED], [PLAYBACK_STATE],
 * [TV_COMMAND] and [ENDED] on its replyTo messenger.
 */
class ContentCastService : Service() {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so a failed session start
     * does not stop later COMMAND sends.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Set from each PLAY's replyTo, so the latest PLAY decides who hears replies. Until the first
     * PLAY it is null and send drops everything.
     */
    private var client: Messenger? = null
    /**
     * Created only by a PLAY that had a device, a session and a media descriptor. FINISHED and
     * FAILED look resources up in it, and onDestroy stops mirroring only when it is set.
     */
    private var resolver: ClientResourceResolver? = null
    /**
     * The handler runs on the main looper, so receive and every write to client and resolver
     * happen on one thread. Returning true marks each message handled.
     */
    private val messenger = Messenger(Handler(Looper.getMainLooper()) { receive(it); true })

    override fun onCreate() {
        super.onCreate()
        AppMessages.context = applicationContext
    }

    override fun onBind(intent: Intent): IBinder = messenger.binder

    /** Hands [message] to the client; a client that has gone away is ignored. */
    fun send(message: Message) {
        // A dead client makes Messenger.send throw; the error is logged and dropped rather than
        // passed to the caller.
        runCatching { client?.send(message) }.onFailure { Log.d(TAG, "client gone: $it") }
    }

    /** The TV's playback state, as message 11. */
    fun sendPlaybackState(playbackState: PlaybackState) {
        send(Message.obtain(null, PLAYBACK_STATE).apply {
            data = Bundle().apply {
                putLong("positionMs", playbackState.positionMs)
                putLong("durationMs", playbackState.durationMs)
                putBoolean("playing", playbackState.playing)
                putBoolean("buffering", playbackState.buffering)
                putFloat("speed", playbackState.speed)
                putFloat("volume", playbackState.volume)
                putBoolean("hasNext", playbackState.hasNext)
                putBoolean("hasPrevious", playbackState.hasPrevious)
                putBoolean("ended", playbackState.ended)
            }
        })
    }

    private fun receive(message: Message) {
        // Message.getData creates an empty Bundle when none was sent, so data is never null here.
        val data = message.data
        when (message.what) {
            PLAY -> {
                // replyTo is stored before play runs, so even play's early failure reply reaches
                // this client.
                client = message.replyTo
                play(data, message.sendingUid)
            }
            COMMAND -> {
                // arg1 must be an ordinal of PlaybackAction. A Bundle without "value" gives
                // PlaybackCommand(action, null).
                val command = PlaybackCommand(PlaybackAction.entries[message.arg1], data.takeIf { it.containsKey("value") }?.getDouble("value"))
                // Runs on IO under CastController.mutex, so the command cannot interleave with
                // PlayMedia and NowPlaying. With no client session it is dropped, and socket
                // failures are swallowed.
                scope.launch { CastController.client?.let { c -> CastController.mutex.withLock { runCatching { c.socket.send(command) } } } }
            }
            // resourceId defaults to MEDIA. For example, FINISHED with length 5000 and no id sets
            // the media resource's length from -1 to 5000. An unknown id or a missing resolver
            // stops the chain at null, and nothing changes.
            FINISHED -> resolver?.resources?.get(data.getString("resourceId") ?: MEDIA)?.length = data.getLong("length")
            FAILED -> resolver?.resources?.get(data.getString("resourceId") ?: MEDIA)?.hasFailed = true
            STOP -> CastController.stopMirroring(this)
        }
    }

    @Suppress("DEPRECATION")
    private fun play(data: Bundle, sender: Int) {
        val device = CastController.device.value
        val session = CastController.client
        val media = data.getParcelable<ParcelFileDescriptor>("media")
        // All three are needed. If any is missing, the client gets STARTED with arg1 0 and no
        // resources are made.
        if (device == null || session == null || media == null) {
            send(Message.obtain(null, STARTED, 0, 0))
            return
        }
        val contentType = data.getString("contentType") ?: "application/octet-stream"
        val resources = ClientResourceResolver().also { resolver = it }
        // A length of -1 means the client did not yet know it; a later FINISHED fills it in.
        resources.resources[MEDIA] = ClientResourceResolver.DescriptorResource(media, data.getLong("length", -1), contentType)
        // artwork becomes the ARTWORK id only when a descriptor came; otherwise it is null, and
        // NowPlaying receives an empty string.
        val artwork = data.getParcelable<ParcelFileDescriptor>("artwork")?.let {
            resources.resources[ARTWORK] = ClientResourceResolver.DescriptorResource(it, data.getLong("artworkLength", -1), data.getString("artworkType") ?: "image/png")
            ARTWORK
        }
        // getNameForUid can return null, so the stored label falls back to an empty string.
        val appLabel = data.getString("appLabel") ?: packageManager.getNameForUid(sender)
        CastController.contentAppLabel = appLabel.orEmpty()
        scope.launch {
            val result = CastController.startServedSession(this@ContentCastService, device, session, resources, data.getBoolean("smallScreen"), appLabel)
            // Any other result closes the descriptors and tells the client STARTED with arg1 0.
            if (result !is ContentSessionResult.Serving) {
                resources.close()
                send(Message.obtain(null, STARTED, 0, 0))
                return@launch
            }
            // The callbacks are installed only on success and live on CastController, so each
            // later successful PLAY replaces them.
            CastController.onTvPlaybackState = { sendPlaybackState(it.state) }
            CastController.onPlaybackCommand = { action -> send(Message.obtain(null, TV_COMMAND, action, 0)) }
            // The end reason travels in arg1, and the descriptors are closed only after the client
            // is told.
            CastController.onContentSessionEnded = { reason ->
                send(Message.obtain(null, ENDED, reason, 0))
                resources.close()
            }
            // STARTED goes out before PLAY_MEDIA, so the client hears it before the TV's first PLAYBACK_STATE.
            send(Message.obtain(null, STARTED, 1, 0).apply { this.data = Bundle().apply { putString("receiverName", result.receiverName) } })
            // Both messages go out under one lock, so no COMMAND lands between them. A send
            // failure is swallowed, and the client keeps the STARTED it already heard.
            runCatching {
                CastController.mutex.withLock {
                    session.socket.send(PlayMedia(MEDIA, contentType, data.getLong("durationMs"), data.getLong("startPositionMs")))
                    session.socket.send(
                        NowPlaying(
                            MEDIA, data.getString("title").orEmpty(), data.getString("artist").orEmpty(),
                            data.getString("album").orEmpty(), artwork.orEmpty(),
                            data.getStringArrayList("lyrics").orEmpty(), data.getString("plainLyrics").orEmpty(),
                        ),
                    )
                }
            }
        }
    }

    /** A client that unbinds ends what it served. */
    override fun onDestroy() {
        // resolver is set only by a PLAY that passed its checks, so a client that bound without
        // casting leaves mirroring alone.
        if (resolver != null) CastController.stopMirroring(applicationContext)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ContentCastService"
        const val MEDIA = "media"
        const val ARTWORK = "artwork"

        // From the client.
        const val PLAY = 1
        const val COMMAND = 2
        const val FINISHED = 3
        const val FAILED = 4
        const val STOP = 5

        // To the client.
        const val STARTED = 10
        const val PLAYBACK_STATE = 11
        const val TV_COMMAND = 12
        const val ENDED = 13
    }
}
