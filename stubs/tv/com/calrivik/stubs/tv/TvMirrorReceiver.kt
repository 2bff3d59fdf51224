/*
 * Stand-in for the TV's media receiver, which we lack: takes the mirrored stream's RTP packets on a
 * loopback UDP port, reassembles and decrypts each frame with the video StreamKeys, prints the
 * frames' count, codec and key frames, and misses one packet on purpose (the first of frame
 * [dropFrame]) so that it sends a NACK for it as feedback.
 */
package com.calrivik.stubs.tv

import com.calrivik.cast.platform.mirror.MirrorEngine
import com.calrivik.cast.protocol.StreamKeys
import com.calrivik.cast.protocol.VideoCodec
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class TvMirrorReceiver(
    private val keys: StreamKeys,
    private val codec: VideoCodec?,
    private val dropFrame: Long = 2,
    private val log: (String) -> Unit = ::println,
) {
    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
    private val parts = ConcurrentHashMap<Long, Array<ByteArray?>>()
    private var dropped = false
    val port: Int get() = socket.localPort
    /** The decrypted frames, in the order they were completed. */
    val frames = CopyOnWriteArrayList<ByteArray>()
    @Volatile var keyFrames = 0
    @Volatile var resent = 0

    fun start(): TvMirrorReceiver {
        thread(isDaemon = true, name = "tv-udp") {
            val buffer = ByteArray(2048)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                if (runCatching { socket.receive(packet) }.isFailure) break
                receive(ByteBuffer.wrap(packet.data, 0, packet.length), packet.socketAddress)
            }
        }
        return this
    }

    fun stop() = socket.close()

    private fun receive(packet: ByteBuffer, sender: SocketAddress) {
        packet.position(12) // past the RTP header
        val keyFrame = packet.get().toInt() and 1 == 1
        val frameId = packet.int.toLong() and 0xFFFFFFFFL
        val packetId = packet.short.toInt() and 0xFFFF
        val last = packet.short.toInt() and 0xFFFF
        packet.int
        if (frameId == dropFrame && packetId == 0 && !dropped) {
            dropped = true
            // The missed packet is asked for again: one NACK, no acks, no picture loss.
            val nack = ByteBuffer.allocate(8 + 2 + 1 + 2 + 6 + 2).putLong(frameId).putShort(100).put(0)
                .putShort(1).putInt(frameId.toInt()).putShort(packetId.toShort()).putShort(0).array()
            socket.send(DatagramPacket(nack, nack.size, sender))
            log("missed packet $packetId of frame $frameId, sent a NACK")
            return
        }
        if (frameId == dropFrame && packetId == 0) resent++
        val slots = parts.getOrPut(frameId) { arrayOfNulls(last + 1) }
        slots[packetId] = ByteArray(packet.remaining()).also { packet.get(it) }
        if (slots.any { it == null }) return
        parts.remove(frameId)
        val payload = slots.fold(ByteArray(0)) { all, part -> all + part!! }
        frames += MirrorEngine.crypt(keys, frameId, payload)
        if (keyFrame) keyFrames++
        log("frame $frameId: ${payload.size} bytes of ${codec?.label}${if (keyFrame) ", key frame" else ""} (${frames.size} in all)")
    }
}
