package com.calrivik.cast.platform

import android.os.Build
import com.calrivik.cast.domain.ClientFailure
import com.calrivik.cast.protocol.ContentEnded
import com.calrivik.cast.protocol.ContentReady
import com.calrivik.cast.protocol.ContentSession
import com.calrivik.cast.protocol.DecoderLimits
import com.calrivik.cast.protocol.Hello
import com.calrivik.cast.protocol.PairFailed
import com.calrivik.cast.protocol.PairOk
import com.calrivik.cast.protocol.PairProof
import com.calrivik.cast.protocol.PairRequired
import com.calrivik.cast.protocol.SealedSecret
import com.calrivik.cast.protocol.SessionKeys
import com.calrivik.cast.protocol.TvIdentity
import com.calrivik.e2ee.PqcNative
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The sender's side of one session over [socket]. [pairing] is the device key stored from an earlier
 * pairing with this TV, if any.
 */
class MirrorClient(val socket: ControlChannel, val senderId: String, private val pairing: ByteArray?) {
    var receiverId: String? = null
    var receiverName: String? = null
    var limits: DecoderLimits? = null
    var keys: SessionKeys? = null
    private var paired = false

    /**
     * HELLO, TV_IDENTITY, then a secret sealed to the TV's ML-KEM key as SEALED_SECRET. A stored
     * pairing is then proven at once; the TV answers PAIR_OK, or PAIR_REQUIRED for its code.
     */
    fun begin(): HandshakeOutcome {
        // After PAIR_OK this flag stays set, so a repeated begin sends nothing.
        if (paired) return HandshakeOutcome.Ready
        return handshake {
            // paired tells the TV that a PAIR_PROOF of the stored device key follows.
            socket.send(Hello(senderName = Build.MODEL ?: "", senderId = senderId, paired = pairing != null))
            // Any reply other than TV_IDENTITY ends the handshake.
            val identity = socket.read() as? TvIdentity ?: return@handshake HandshakeOutcome.Failed(ClientFailure.UnexpectedMessage)
            receiverId = identity.receiverId
            receiverName = identity.receiverName
            limits = identity.limits
            // [0] is the encapsulation the TV opens with its private key, [1] the shared secret.
            val (sealed, secret) = PqcNative.INSTANCE.nativeMlkemEncaps(Base64.getDecoder().decode(identity.publicBundle))
            socket.send(SealedSecret(Base64.getEncoder().encodeToString(sealed)))
            val keys = SessionKeys(secret).also { keys = it }
            // The key is set only after SEALED_SECRET is sent. That message must go unsealed,
            // because the TV reaches the shared secret only through it.
            socket.key = keys.control
            if (pairing != null) socket.send(PairProof(proof(keys.deviceKeyProofKey, pairing)))
            answer()
        }
    }

    /** Sends the code the TV shows, as its HMAC under the session's pair key. */
    fun submitCode(code: String): HandshakeOutcome = handshake {
        // keys is set only once begin gets past TV_IDENTITY. Otherwise the !! throws, and
        // handshake reports ChannelClosed.
        socket.send(PairProof(proof(keys!!.pairKey, code.toByteArray())))
        answer()
    }

    /** Asks the TV to play content served from [host]:[port]; waits for its CONTENT_READY. */
    fun openContentSession(host: String, port: Int, fingerprint: String, token: String, smallScreen: Boolean, appLabel: String?): ContentOutcome {
        socket.send(ContentSession(host, port, fingerprint, token, smallScreen, appLabel ?: ""))
        // Read failures are not caught here and reach the caller. Any reply other than
        // CONTENT_READY counts as a refusal with an empty detail.
        val ready = socket.read() as? ContentReady ?: return ContentOutcome.Refused("")
        return if (ready.accepted) ContentOutcome.Accepted else ContentOutcome.Refused(ready.detail)
    }

    fun sendContentEnded() {
        // Failures are dropped, so ending a session also works on a closed channel.
        runCatching { socket.send(ContentEnded.INSTANCE) }
    }

    private fun answer(): HandshakeOutcome = when (val message = socket.read()) {
        is PairOk -> {
            paired = true
            // A null deviceKey yields Paired(null), which is the resumed case.
            HandshakeOutcome.Paired(message.deviceKey?.let { Base64.getDecoder().decode(it) })
        }
        is PairRequired -> HandshakeOutcome.NeedsCode(message.attemptsLeft)
        is PairFailed -> HandshakeOutcome.NeedsCode(message.attemptsLeft, message.codeChanged)
        else -> HandshakeOutcome.Failed(ClientFailure.UnexpectedMessage)
    }

    /**
     * Every exception, including crypto and decoding ones, becomes ChannelClosed.
     */
    private fun handshake(step: () -> HandshakeOutcome): HandshakeOutcome =
        try { step() } catch (e: Exception) { HandshakeOutcome.Failed(ClientFailure.ChannelClosed) }

    /**
     * The 32-byte HMAC becomes 44 Base64 characters.
     */
    companion object {
        /** HMAC-SHA256 of [data] under [key], Base64: how both ends prove a code or a device key. */
        fun proof(key: ByteArray, data: ByteArray): String =
            Base64.getEncoder().encodeToString(Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal(data) })
    }
}
