package com.calrivik.cast.platform

import com.calrivik.cast.protocol.ControlMessage
import com.calrivik.cast.protocol.HandshakeMessagesKt
import java.io.BufferedReader
import java.io.EOFException
import java.io.IOException
import java.io.Writer
import java.net.InetSocketAddress
import java.net.Socket
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The TCP control channel to a receiver: one ControlJson object a line. Once [key] (the session's
 * control key) is set, each line is sealed with it.
 */
class ControlChannel(val host: String, val port: Int) {
    var socket: Socket? = null
    var input: BufferedReader? = null
    var output: Writer? = null
    /**
     * While this is null, messages are sent and read as plain JSON lines.
     */
    var key: ByteArray? = null

    fun connect() {
        // Connecting waits at most 5,000 ms. No read timeout is set, so read() blocks for as long
        // as the receiver stays silent.
        val socket = Socket().also { it.connect(InetSocketAddress(host, port), 5000) }
        this.socket = socket
        input = socket.getInputStream().bufferedReader()
        output = socket.getOutputStream().bufferedWriter()
    }

    /**
     * Synchronized so that lines from concurrent senders never interleave on the writer.
     */
    @Synchronized
    fun send(message: ControlMessage) {
        val output = output ?: throw IOException("control channel closed")
        output.write(seal(key, HandshakeMessagesKt.ControlJson.encodeToString(ControlMessage.serializer(), message)) + "\n")
        output.flush()
    }

    /** The next message from the receiver; blocks until one arrives. */
    fun read(): ControlMessage {
        val line = input?.readLine() ?: throw EOFException("control channel closed")
        return HandshakeMessagesKt.ControlJson.decodeFromString(ControlMessage.serializer(), open(key, line))
    }

    companion object {
        /** AES-GCM with a fresh 12-byte IV before the ciphertext, Base64; the text as is without a key. */
        fun seal(key: ByteArray?, text: String): String {
            key ?: return text
            val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
            // A message of n bytes becomes 12 + n + 16 bytes before Base64: the IV, the
            // ciphertext, then the 128-bit tag.
            return Base64.getEncoder().encodeToString(iv + cipher.doFinal(text.toByteArray()))
        }

        fun open(key: ByteArray?, line: String): String {
            key ?: return line
            val bytes = Base64.getDecoder().decode(line)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The first 12 bytes are the IV. doFinal throws when the tag does not match.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, bytes, 0, 12))
            return String(cipher.doFinal(bytes, 12, bytes.size - 12))
        }
    }
}
