package com.calrivik.cast.platform

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import com.calrivik.cast.R
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.domain.ClientFailure
import com.calrivik.cast.domain.ClientPhase
import com.calrivik.cast.domain.ClientState
import com.calrivik.cast.platform.discovery.CastDiscoveryManager
import com.calrivik.cast.platform.mirror.EncoderSupport
import com.calrivik.cast.platform.mirror.MirrorConsentActivity
import com.calrivik.cast.platform.mirror.MirrorDegradation
import com.calrivik.cast.platform.mirror.MirrorEngine
import com.calrivik.cast.platform.mirror.MirrorPreferences
import com.calrivik.cast.platform.mirror.MirrorStopReason
import com.calrivik.cast.protocol.AudioCodec
import com.calrivik.cast.protocol.Bye
import com.calrivik.cast.protocol.CodecLimits
import com.calrivik.cast.protocol.CodecNegotiation
import com.calrivik.cast.protocol.CodecSelection
import com.calrivik.cast.protocol.DecoderLimits
import com.calrivik.cast.protocol.Ping
import com.calrivik.cast.protocol.PlaybackCommand
import com.calrivik.cast.protocol.PlaybackState
import com.calrivik.cast.protocol.StreamReady
import com.calrivik.cast.protocol.VideoCodec
import com.calrivik.cast.service.CastService
import com.calrivik.library.util.AppMessages
import com.calrivik.library.util.DataStoreUtils
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The cast session, held above the phone's Activities.
 *
 * Pairing, negotiation and the media stream belong to the session, not to whatever screen is open.
 * Nothing in here holds an Activity: the entry points keep only the application context.
 */
object CastController {

    private const val TAG = "CastController"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal val mutex = Mutex()
    /** The TV's STREAM_READY, handed over by the watch loop, the channel's one reader. */
    internal val streamReady = Channel<StreamReady>(Channel.CONFLATED)

    var activeCodec: VideoCodec? = null
    var client: MirrorClient? = null
    var discoveryManager: CastDiscoveryManager? = null
    var engine: MirrorEngine? = null
    var proxy: MediaProxyServer? = null
    internal var socket: ControlChannel? = null
    private var watchJob: Job? = null
    private var pingJob: Job? = null
    var onContentSessionEnded: ((Int) -> Unit)? = null
    var onPlaybackCommand: ((Int) -> Unit)? = null
    var onTvPlaybackState: ((TvPlaybackState) -> Unit)? = null
    var pendingMirror = true
    var contentAppLabel: String = ""

    internal val _mirrorPhase = MutableStateFlow(MirrorPhase.Idle)
    val mirrorPhase = _mirrorPhase.asStateFlow()

    private val _degradation = MutableStateFlow(MirrorDegradation(false, false))
    val degradation = _degradation.asStateFlow()

    private val _failure = MutableStateFlow<String?>(null)
    val mirrorFailure = _failure.asStateFlow()

    internal val _device = MutableStateFlow<CastDevice?>(null)
    val device = _device.asStateFlow()

    internal val _sessionState = MutableStateFlow(ClientState())
    val sessionState = _sessionState.asStateFlow()

    // True between an accepted connect and the outcome of the handshake.
    internal val _isConnecting = MutableStateFlow(false)
    val isConnecting = _isConnecting.asStateFlow()

    fun connect(context: Context, device: CastDevice, pendingMirror: Boolean) {
        val live = _sessionState.value.phase
        // A connect to the device already held is ignored unless its session has gone Idle or
        // Failed, so a repeated tap does not open a second handshake.
        if (_device.value?.id == device.id && live != ClientPhase.Idle && live != ClientPhase.Failed) {
            return
        }
        val appContext = context.applicationContext
        AppMessages.context = appContext
        this.pendingMirror = pendingMirror
        scope.launch { connectSession(device, appContext, pendingMirror) }
    }

    /** Sends the code the TV shows for the session awaiting it. */
    fun submitPairCode(context: Context, code: String) {
        val appContext = context.applicationContext
        scope.launch {
            val client = client ?: return@launch
            val device = _device.value ?: return@launch
            when (val outcome = mutex.withLock { client.submitCode(code) }) {
                is HandshakeOutcome.Paired -> onPaired(appContext, device, client, outcome.deviceKey, pendingMirror)
                is HandshakeOutcome.NeedsCode -> _sessionState.update {
                    it.copy(attemptsLeft = outcome.attemptsLeft, codeChanged = outcome.codeChanged)
                }
                is HandshakeOutcome.Failed -> fail(appContext, outcome.reason)
                HandshakeOutcome.Ready -> {}
            }
        }
    }

    /** Ends the session this controller holds. */
    fun disconnect(context: Context) {
        val appContext = context.applicationContext
        scope.launch {
            disconnectSession(appContext)
        }
    }

    /** Stops mirroring on the session this controller holds. */
    fun stopMirroring(context: Context) {
        val appContext = context.applicationContext
        scope.launch {
            stopMirroringSession(appContext)
        }
    }

    /** Ends a content session this controller served, exactly once. */
    fun endContentSession(reason: Int) {
        // Clearing the callbacks before calling the stored one makes a second call return here, so
        // the end is delivered exactly once even if it re-enters this method.
        val end = onContentSessionEnded ?: return
        onContentSessionEnded = null
        onPlaybackCommand = null
        onTvPlaybackState = null
        end(reason)
    }

    /**
     * An owned [MirrorEngine]'s terminal failure, voiced to the session level so it leads the
     * Failed state.
     */
    fun onEngineStopped(context: Context, reason: MirrorStopReason) {
        // Read before the mirroring is stopped below.
        val stalled = activeCodec
        val message = context.getString(
            when (reason) {
                MirrorStopReason.NoVideoOutput -> R.string.cast_mirror_no_video_output
                MirrorStopReason.NoEncoder -> R.string.cast_mirror_no_encoder
                MirrorStopReason.CodecConfig -> R.string.cast_mirror_codec_config_failed
                MirrorStopReason.UdpFailed -> R.string.cast_mirror_udp_failed
                MirrorStopReason.ReceiverGone -> R.string.cast_mirror_receiver_gone
            },
        )
        _failure.value = message
        _mirrorPhase.value = MirrorPhase.Failed
        // Ending a served content session here keeps its owner from waiting on a stream that has
        // already failed.
        endContentSession(4)
        CastService.stopMirroring(context)

        // Only a codec's own activation failure gets reported against that codec - a plumbing
        // failure (the socket, a missing encoder) says nothing about any codec.
        if (reason == MirrorStopReason.CodecConfig && stalled != null) {
            // The receiver's own id is preferred over the discovered device id, matching the key
            // used for demotions and stored pairings.
            val tv = client?.receiverId ?: _device.value?.id
            val failure = context.getString(R.string.cast_mirror_codec_config_failed)
            scope.launch {
                sendCodecConfigFailure(tv, context, stalled, failure)
            }
        }
    }

    /**
     * Starts the watch loop against [client], and with [liveness] a ping loop in place of any
     * earlier one.
     */
    fun startWatch(
        context: Context,
        client: MirrorClient,
        device: CastDevice,
        codec: VideoCodec?,
        recovery: Boolean,
        liveness: Boolean,
    ) {
        if (liveness) {
            // Cancelling the old ping loop first keeps exactly one liveness loop running per
            // session.
            pingJob?.cancel()
            pingJob = scope.launch { pingLoop(client) }
        }
        // One watch loop reads the channel; a second reader would take the first one's replies.
        if (watchJob?.isActive != true) watchJob = scope.launch {
            watchLoop(
                recovery = recovery,
                client = client,
                device = device,
                codec = codec,
                context = context,
            )
        }
    }

    /** Keeps the TV's liveness check fed while a stream runs; a failed send is the watch loop's to notice. */
    private suspend fun pingLoop(client: MirrorClient) {
        while (true) {
            delay(5_000)
            mutex.withLock { runCatching { client.socket.send(Ping.INSTANCE) } }
        }
    }

    /**
     * Reads the TV's messages for [client]'s session. With [recovery], a BYE or a dead channel ends
     * the session; the session is left alone once another one has replaced it.
     */
    private suspend fun watchLoop(recovery: Boolean, client: MirrorClient, device: CastDevice, codec: VideoCodec?, context: Context) {
        val reason = try {
            while (true) {
                when (val message = client.socket.read()) {
                    is Bye -> break
                    is PlaybackState -> onTvPlaybackState?.invoke(TvPlaybackState(message))
                    is PlaybackCommand -> onPlaybackCommand?.invoke(message.action.ordinal)
                    is StreamReady -> streamReady.trySend(message)
                    else -> Log.d(TAG, "unhandled message from '${device.friendlyName}': $message")
                }
            }
            "it said goodbye"
        } catch (e: Exception) {
            "its channel closed: ${e.message}"
        }
        if (!recovery || this.client !== client) return
        Log.i(TAG, "'${device.friendlyName}' left the session (${codec?.label ?: "no codec"}): $reason")
        teardown(false)
        CastService.stop(context)
    }

    /** Demotes [codec] for the TV [tv] after its configuration failed there. */
    private suspend fun sendCodecConfigFailure(tv: String?, context: Context, codec: VideoCodec, failure: String) {
        Log.w(TAG, "${codec.label} failed on $tv: $failure")
        if (tv != null) MirrorPreferences.demote(context, tv, codec)
    }

    /** Stops the engine, the media proxy and the ping loop, and forgets the active codec. */
    fun stopEngine() {
        engine?.stop()
        engine = null
        activeCodec = null
        proxy?.stop()
        proxy = null
        pingJob?.cancel()
        pingJob = null
    }

    /**
     * Picks the first preferred codec that has not failed on this TV, that this phone has a hardware
     * encoder for and that the TV decodes at the size [width] x [height] fits into; otherwise
     * explains why none could be used.
     */
    suspend fun chooseCodec(
        context: Context,
        device: CastDevice,
        client: MirrorClient,
        width: Int,
        height: Int,
    ): CodecOutcome {
        // Codecs that already failed on this TV are keyed by receiver id when known, else by
        // device id.
        val demoted = MirrorPreferences.demotedCodecs(context, client.receiverId ?: device.id)
        if (demoted.isNotEmpty()) {
            Log.i(TAG, "skipping ${demoted.joinToString { it.label }} - it has already failed on this TV")
        }

        // Each preferred codec is kept only with a hardware surface encoder and readable
        // capabilities; a CodecLimits that throws drops the codec rather than failing the whole
        // choice.
        val sender = CodecNegotiation.PREFERENCE.mapNotNull { codec ->
            val info = EncoderSupport.hardwareSurfaceEncoder(codec)
            if (info == null) {
                Log.i("EncoderSupport", "no hardware surface encoder for ${codec.label} (${codec.mimeType})")
                return@mapNotNull null
            }
            val capabilities = EncoderSupport.videoCapabilities(info, codec) ?: return@mapNotNull null
            val limits = runCatching {
                CodecLimits(
                    codec,
                    capabilities.supportedWidths.upper,
                    capabilities.supportedHeights.upper,
                    EncoderSupport.sustainableFrameRate(capabilities, width, height),
                    capabilities.bitrateRange.upper,
                )
            }.getOrNull() ?: return@mapNotNull null
            Log.i(
                "EncoderSupport",
                "${codec.label} encodes up to ${limits.maxWidth}x${limits.maxHeight} and holds " +
                    "${limits.maxFrameRate}fps at ${width}x$height, ${limits.maxBitRate / 1e6} Mbit/s on ${info.name}",
            )
            limits
        }
        // A client that sent no limits is treated as one with default decoder limits.
        val receiver = (client.limits ?: DecoderLimits()).videoCodecs

        val selection = run select@{
            for (codec in CodecNegotiation.PREFERENCE) {
                if (codec in demoted) continue
                val mine = sender.firstOrNull { it.codec == codec } ?: continue
                val theirs = receiver.firstOrNull { it.codec == codec } ?: continue
                // The TV fits the requested size to what it decodes; that fitted size, not the raw
                // one, must lie within the encoder's maximum, and the encoder must sustain at
                // least 30fps there.
                val (fitWidth, fitHeight) = theirs.fit(width, height)
                if (fitWidth in 1..mine.maxWidth && fitHeight in 1..mine.maxHeight && mine.maxFrameRate >= 30) {
                    // A non-positive bit rate states no limit; otherwise the lower of the two holds.
                    val bitRate = when {
                        // For example an encoder at 20 Mbit/s and a TV at 8 Mbit/s give 8; an
                        // encoder reporting 0 leaves the TV's figure, even if that is also
                        // unlimited.
                        mine.maxBitRate <= 0 -> theirs.maxBitRate
                        theirs.maxBitRate > 0 -> minOf(mine.maxBitRate, theirs.maxBitRate)
                        else -> mine.maxBitRate
                    }
                    return@select CodecSelection.Chosen(codec, theirs, bitRate)
                }
            }
            // Nothing fit, so the outcome records what each side offered and what was demoted, for
            // the message below.
            CodecSelection.None(sender.map { it.codec }, receiver.map { it.codec }, demoted)
        }

        val chosen = when (selection) {
            is CodecSelection.Chosen -> selection
            is CodecSelection.None -> {
                val names: (List<VideoCodec>) -> String = { codecs -> codecs.joinToString { it.label } }
                val all = names(CodecNegotiation.PREFERENCE)
                // A demoted codec both sides offered is the one that would have been used, so
                // naming it explains the refusal best.
                val blocked = selection.demoted.filter {
                    it in selection.senderOffered && it in selection.receiverOffered
                }
                // Messages are ordered from most specific cause to least: demotion, then a phone
                // with no codec, then a TV with none, then no overlap.
                val message = when {
                    blocked.isNotEmpty() -> context.getString(R.string.cast_mirror_codec_demoted, names(blocked))
                    selection.senderOffered.isEmpty() -> context.getString(R.string.cast_mirror_phone_no_codec, all)
                    selection.receiverOffered.isEmpty() -> context.getString(R.string.cast_mirror_tv_no_codec, all)
                    else -> context.getString(
                        R.string.cast_mirror_no_common_codec,
                        names(selection.senderOffered),
                        names(selection.receiverOffered),
                    )
                }
                return CodecOutcome.Refused(message)
            }
        }
        Log.i(TAG, "chose ${chosen.codec.label} for '${device.friendlyName}'")
        return CodecOutcome.Chosen(chosen)
    }

    suspend fun fail(context: Context, failure: ClientFailure) {
        _sessionState.value = ClientState(ClientPhase.Failed, client?.receiverName, failure = failure)
        _isConnecting.value = false
        // A served content session ends with the failure code, before teardown's ordinary end.
        endContentSession(4)
        // The device, client state and failure are retained so the Failed state can still show
        // what went wrong and for which TV.
        teardown(retainIntent = true)
        CastService.stop(context)
    }

    /**
     * Pairing is over. A fresh pairing is stored, and with [startStreaming] the user is asked for
     * consent to capture the screen.
     */
    suspend fun onPaired(
        context: Context,
        device: CastDevice,
        client: MirrorClient,
        persistedClient: ByteArray?,
        startStreaming: Boolean,
    ) {
        // Only a fresh pairing arrives with bytes to store; a resumed one passes null and leaves
        // the stored pairing and demotions alone.
        if (persistedClient != null) {
            val receiver = client.receiverId ?: device.id
            DataStoreUtils.getInstance(context)
                .setByteArray("cast_paired_$receiver", persistedClient)
            // Codecs demoted under an earlier pairing are cleared with it.
            DataStoreUtils.getInstance(context)
                .setString("cast_demoted_codecs_$receiver", "")
        }

        // Pairing is complete, so the connecting flag drops whether or not streaming follows.
        _sessionState.value = ClientState(ClientPhase.Paired, client.receiverName)
        _isConnecting.value = false
        if (!startStreaming) {
            return
        }
        // Screen capture needs the user's consent, which is asked for from an Activity.
        try {
            context.startActivity(MirrorConsentActivity.intent(context))
        } catch (_: ActivityNotFoundException) {
            AppMessages.show(context.getString(R.string.no_app_found))
        }
    }

    /**
     * Serves content to the TV from a local media proxy on the control channel's interface and asks
     * the TV to play it. Only the mirror phase records a failure here; once the TV accepts, the
     * session is streaming.
     */
    suspend fun startServedSession(
        context: Context,
        device: CastDevice,
        client: MirrorClient,
        contentHandle: ContentHandle,
        smallScreen: Boolean,
        appLabel: String?,
    ): ContentSessionResult {
        val limits = client.limits ?: DecoderLimits()
        if (AudioCodec.Opus !in limits.audioCodecs) {
            // A content session's audio is Opus; a TV without a decoder for it cannot play it.
            Log.w(TAG, "refusing a served session: '${device.friendlyName}' advertised no Opus decoder")
            _failure.value = context.getString(R.string.cast_mirror_tv_no_audio)
            _mirrorPhase.value = MirrorPhase.Failed
            return ContentSessionResult.Failed(4)
        }
        // The TV fetches from the address of the interface the session was negotiated over.
        val address = socket?.socket?.localAddress
        // A closed or missing channel leaves no interface the TV could reach, so nothing is
        // served.
        if (address == null || address.hostAddress == null) {
            Log.w(TAG, "no local address on the control channel; nothing could be served")
            _mirrorPhase.value = MirrorPhase.Failed
            return ContentSessionResult.Failed(4)
        }

        // 32 random bytes, URL-safe Base64 without padding, give a 43-character token the TV must
        // present to the proxy.
        val token = ByteArray(32).also { SecureRandom().nextBytes(it) }
            .let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
        val server = MediaProxyServer(token, contentHandle)
        // The proxy listens only on the control channel's address, the one the TV is known to
        // reach.
        val endpoint = server.start(listOf(address))

        if (endpoint == null) {
            _mirrorPhase.value = MirrorPhase.Failed
            return ContentSessionResult.Failed(4)
        }
        // The proxy is recorded only after it starts, so stopEngine never stops a server that
        // failed to start.
        proxy = server

        // Commands on the control channel are sent one at a time.
        val attempt = mutex.withLock {
            client.openContentSession(
                address.hostAddress,
                endpoint.port,
                endpoint.certificateFingerprint,
                token,
                smallScreen,
                appLabel,
            )
        }

        if (attempt is ContentOutcome.Refused) {
            // A refused session stops its own proxy, since no watch loop was started to tear it
            // down.
            server.stop()
            proxy = null
            // A TV refusal without detail is reported as a missing audio decoder.
            val message = attempt.detail.ifBlank { context.getString(R.string.cast_mirror_tv_no_audio) }
            _failure.value = message
            _mirrorPhase.value = MirrorPhase.Failed
            return ContentSessionResult.Failed(4)
        }

        _mirrorPhase.value = MirrorPhase.Mirroring
        _sessionState.update { it.copy(phase = ClientPhase.Streaming) }

        // Content sessions have no codec; recovery and liveness are on so a lost TV ends the
        // session.
        startWatch(context, client, device, null, recovery = true, liveness = true)
        return ContentSessionResult.Serving(client.receiverName ?: device.friendlyName, smallScreen)
    }

    /**
     * Ends the session: stops the loops, the engine and the control channel, then resets the
     * session state. With [retainIntent] the device, the client state and the failure are kept.
     */
    suspend fun teardown(retainIntent: Boolean) {
        watchJob?.cancel()
        // Reason 2 marks an ordinary end, as against 4 for a failure.
        endContentSession(2)
        stopEngine()
        // The channel is closed outside the mutex so a command blocked holding the lock is woken
        // by the close instead of deadlocking teardown.
        val owned = socket
        if (owned != null) {
            // A failure to close changes nothing; the channel is dropped either way.
            try {
                owned.socket?.close()
            } catch (_: Throwable) {
            }
            owned.socket = null
            owned.input = null
            owned.output = null
        }

        // State is reset under the mutex so no command in flight sees a half-cleared session.
        mutex.withLock {
            watchJob = null
            socket = null
            client = null
            _isConnecting.value = false
            _mirrorPhase.value = MirrorPhase.Idle
            _degradation.value = MirrorDegradation(false, false)
            if (!retainIntent) {
                _device.value = null
                _sessionState.value = ClientState()
                _failure.value = null
            }
        }
    }
}
