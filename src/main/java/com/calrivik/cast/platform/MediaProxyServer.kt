/*
 * Runs a small HTTPS server for one content session. start makes a fresh self-signed certificate,
 * binds a listener and accepts connections on a daemon thread, giving each its own thread in
 * handle. handle wraps the socket in TLS and hands its streams to Exchange.serve once per request,
 * stopping when an answer leaves the connection unusable. Exchange parses the request line and
 * headers, checks method and bearer token, resolves the resource through ContentHandle and writes
 * a 200, 206 or error answer. connections and live are shared between the accept thread, the
 * handlers and stop.
 */
package com.calrivik.cast.platform

import android.util.Log
import com.calrivik.cast.protocol.ExchangeOutcome
import com.calrivik.cast.protocol.RangeSpec
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import kotlin.concurrent.thread

/**
 * Serves a content session's resources to the TV over HTTPS (HTTP/1.1, keep-alive, single byte
 * ranges). Its certificate is self-signed; the TV checks it by the SHA-256 fingerprint sent in
 * CONTENT_SESSION and presents [token] as `Authorization: Bearer <token>` on every request.
 */
class MediaProxyServer(token: String, contentHandle: ContentHandle) {

    /** Where the proxy listens, and the fingerprint of its certificate (lowercase hex). */
    data class Endpoint(val port: Int, val certificateFingerprint: String)

    /** One exchange's outcome, and whether the connection can carry another request. */
    class Ack(val outcome: ExchangeOutcome, val reusable: Boolean)

    /**
     * Incremented when a connection is accepted and decremented in handle's finally, so it counts
     * the connections being served; live holds the same sockets so stop can close them.
     */
    val connections = AtomicInteger()
    val live: MutableSet<Socket> = ConcurrentHashMap.newKeySet()
    /**
     * Set by start before the first connection is accepted; while it is null, handle closes a
     * connection without reading from it.
     */
    var tls: SSLSocketFactory? = null
    val exchange = Exchange(token, contentHandle)
    private var listener: ServerSocket? = null

    /** Listens on the first of [addresses]; null when the listener or the certificate fails. */
    fun start(addresses: List<InetAddress>): Endpoint? = try {
        // A new key pair and certificate are made on each start, so each session's fingerprint
        // differs.
        val (context, fingerprint) = selfSigned()
        tls = context.socketFactory
        // Port 0 takes any free port, with a backlog of 50; an empty address list throws here,
        // which the catch below turns into null.
        val server = ServerSocket(0, 50, addresses.first())
        listener = server
        thread(isDaemon = true, name = "MediaProxyServer") {
            while (!server.isClosed) {
                // accept throws once stop closes the listener, and that ends the loop.
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                live += socket
                connections.incrementAndGet()
                thread(isDaemon = true) { handle(socket) }
            }
        }
        Endpoint(server.localPort, fingerprint)
    } catch (e: Exception) {
        Log.w("MediaProxyServer", "could not start the media proxy", e)
        null
    }

    /** Closes the listener and every open connection. */
    fun stop() {
        // Closing the listener stops the accept thread; closing live sockets makes blocked reads
        // in handle throw, and handle's finally then removes them and lowers the count.
        runCatching { listener?.close() }
        listener = null
        live.forEach { runCatching { it.close() } }
    }

    /** Serves one TV connection, request after request while the exchanges allow reuse. */
    fun handle(socket: Socket) {
        val active = connections
        val open = live
        var sslSocket: SSLSocket? = null
        try {
            socket.soTimeout = 30_000
            socket.tcpNoDelay = true
            val tls = tls
            // Without a TLS factory nothing is served: the block is skipped and finally closes the
            // connection.
            if (tls != null) {
                // Wraps the accepted socket in server mode; autoClose true makes closing the TLS
                // socket close the plain one too.
                val wrapped = tls.createSocket(socket, socket.inetAddress?.hostAddress, socket.port, true) as SSLSocket
                wrapped.useClientMode = false
                val intended = wrapped.supportedProtocols
                    .filter { it == "TLSv1.2" || it == "TLSv1.3" }
                // Limits the connection to TLS 1.2 and 1.3 when the platform offers them;
                // otherwise its default protocols stay.
                if (intended.isNotEmpty()) wrapped.enabledProtocols = intended.toTypedArray()
                sslSocket = wrapped

                val input = sslSocket.getInputStream().let {
                    if (it is BufferedInputStream) it
                    else BufferedInputStream(
                        it,
                        8 * 1024
                    )
                }
                val output = sslSocket.getOutputStream().let {
                    if (it is BufferedOutputStream) it
                    else BufferedOutputStream(
                        it,
                        8 * 1024
                    )
                }

                // Keep serving requests while the exchange allows reusing the connection
                while (true) {
                    val ack = exchange.serve(input, output)
                    MediaProxyServer.report(ack.outcome, socket)
                    // Any rejected, truncated or close-delimited answer ends the loop; the
                    // EOFException thrown when the TV closes an idle keep-alive connection ends it
                    // through the catch.
                    if (!(ack.reusable)) break
                }
            }
        } catch (e: Exception) {
            Log.d("MediaProxyServer", "connection from ${socket.inetAddress?.hostAddress} ended: ${e.javaClass.simpleName}")
        } finally {
            open.remove(socket)
            runCatching { sslSocket?.close() }
            runCatching { socket.close() }
            active.decrementAndGet()
        }
    }

    /** One HTTP/1.1 request and its answer, read from [ContentHandle] by the path's resource id. */
    class Exchange(private val token: String, private val handle: ContentHandle) {

        fun serve(input: InputStream, output: OutputStream): Ack {
            // Reaching the end of the stream before a request line throws, which is how handle
            // notices that the TV has closed the connection.
            val request = readLine(input) ?: throw EOFException("connection closed")
            // Headers are read up to the blank line or the end of the stream; lines without a
            // colon are dropped, names are lowercased, and a repeated name keeps its last value.
            val headers = generateSequence { readLine(input)?.takeIf { it.isNotEmpty() } }
                .map { it.split(":", limit = 2) }.filter { it.size == 2 }
                .associate { it[0].trim().lowercase() to it[1].trim() }
            val parts = request.split(" ")
            // Only HTTP/1.1 without Connection: close keeps the connection; HTTP/1.0 always closes
            // it.
            val keepAlive = parts.getOrNull(2) == "HTTP/1.1" && !"close".equals(headers["connection"], ignoreCase = true)
            val head = parts[0] == "HEAD"
            // For "GET /abc?x=1 HTTP/1.1" the id is "abc": the query and the leading slash are
            // dropped.
            val id = parts.getOrNull(1)?.substringBefore('?')?.removePrefix("/").orEmpty()

            // Errors have an empty body, so the connection stays reusable whenever the request
            // asked for keep-alive.
            fun reject(status: Int, detail: String, extra: Map<String, String> = emptyMap()): Ack {
                respond(output, status, extra + ("Content-Length" to "0"))
                return Ack(ExchangeOutcome.Rejected(detail, status), keepAlive)
            }
            // An empty request line splits into a single part and is refused with 405 like a wrong
            // method.
            if (parts.size != 3 || (parts[0] != "GET" && !head)) return reject(405, "method ${parts[0]} not allowed")
            val presented = headers["authorization"]?.removePrefix("Bearer ")?.trim().orEmpty()
            // MessageDigest.isEqual compares the whole arrays rather than stopping at the first
            // differing byte.
            if (!MessageDigest.isEqual(presented.toByteArray(), token.toByteArray())) return reject(401, "no valid token")
            val resource = handle.resolve(id)?.resource ?: return reject(404, "no resource '$id'")

            val length = resource.length
            // A negative length marks a resource still growing: no Content-Length is sent, the
            // body is copied until its stream ends, and closing the connection marks the end.
            if (length < 0) {
                // Still growing: streamed from its start to its end, with the end of the
                // connection marking the end of the body.
                respond(output, 200, mapOf("Content-Type" to resource.contentType, "Connection" to "close"))
                val sent = if (head) 0 else copy(resource.open(0), output, Long.MAX_VALUE)
                return Ack(ExchangeOutcome.Served(id, RangeSpec.Whole.INSTANCE, sent), false)
            }
            val range = RangeSpec.parse(headers["range"], length)
            if (range is RangeSpec.Unsatisfiable) {
                return reject(416, "range ${headers["range"]} outside $length bytes", mapOf("Content-Range" to "bytes */$length"))
            }
            // For a length of 1000 and "bytes=100-199" this gives 100 to 199, a count of 100, a
            // 206 and "bytes 100-199/1000"; with no Satisfiable range it serves 0 to 999 with a
            // 200.
            val (first, last) = if (range is RangeSpec.Satisfiable) range.first to range.last else 0L to length - 1
            val count = last - first + 1
            val fields = mapOf("Content-Type" to resource.contentType, "Content-Length" to "$count", "Accept-Ranges" to "bytes")
            if (range is RangeSpec.Satisfiable) {
                respond(output, 206, fields + ("Content-Range" to "bytes $first-$last/$length"))
            } else {
                respond(output, 200, fields)
            }
            // A HEAD counts as fully sent, so its connection stays reusable.
            val sent = if (head) count else copy(resource.open(first), output, count)
            // Fewer bytes than promised leave the body unfinished, so the connection cannot be
            // reused.
            return if (sent < count) Ack(ExchangeOutcome.Truncated(id, count, sent), false)
            else Ack(ExchangeOutcome.Served(id, range, sent), keepAlive)
        }

        private fun respond(output: OutputStream, status: Int, fields: Map<String, String>) {
            // A status outside this table gets an empty reason phrase.
            val reason = mapOf(200 to "OK", 206 to "Partial Content", 401 to "Unauthorized", 404 to "Not Found",
                405 to "Method Not Allowed", 416 to "Range Not Satisfiable")[status].orEmpty()
            val text = StringBuilder("HTTP/1.1 $status $reason\r\n")
            fields.forEach { (name, value) -> text.append("$name: $value\r\n") }
            // Headers go out as ISO-8859-1 and are flushed before the body, so the TV sees them
            // even if the copy then fails.
            output.write(text.append("\r\n").toString().toByteArray(Charsets.ISO_8859_1))
            output.flush()
        }

        /** Copies up to [limit] bytes; a failing read ends the copy with what was sent. */
        private fun copy(input: InputStream, output: OutputStream, limit: Long): Long {
            val buffer = ByteArray(64 * 1024)
            var sent = 0L
            try {
                while (sent < limit) {
                    // Each read asks for at most what is left of the limit: with a limit of 100
                    // only 100 bytes are requested, not the full 64 KiB.
                    val read = input.read(buffer, 0, minOf(buffer.size.toLong(), limit - sent).toInt())
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    sent += read
                }
            } catch (e: java.io.IOException) {
                // An IOException from reading or writing ends the copy and the count so far is
                // returned; serve then reports a shorter count as Truncated.
                Log.d("MediaProxyServer", "resource read ended early: ${e.message}")
            }
            output.flush()
            return sent
        }

        /** One CRLF-terminated line, or null at the end of the stream before any byte. */
        private fun readLine(input: InputStream): String? {
            val line = ByteArrayOutputStream()
            while (true) {
                val b = input.read()
                // A stream ending mid-line returns the bytes read so far as a last line.
                if (b < 0) return if (line.size() == 0) null else line.toString("ISO-8859-1")
                // Only LF ends a line; a CR before it is dropped, so bare LF endings are accepted
                // too.
                if (b == '\n'.code) return line.toString("ISO-8859-1").removeSuffix("\r")
                line.write(b)
            }
        }
    }

    companion object {
        fun report(outcome: ExchangeOutcome, socket: Socket) {
            Log.i("MediaProxyServer", "${socket.inetAddress?.hostAddress}: $outcome")
        }

        /** A TLS context holding a fresh EC P-256 key and a self-signed certificate for it. */
        private fun selfSigned(): Pair<SSLContext, String> {
            val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
            // Builds DER by hand: a tag byte, the length, then the joined parts. A 200-byte body
            // gets length bytes 0x81 0xC8, a 300-byte body 0x82 0x01 0x2C; the last branch writes
            // two length bytes, so it covers bodies below 65536 bytes.
            fun der(tag: Int, vararg parts: ByteArray): ByteArray {
                val body = parts.fold(ByteArray(0)) { all, part -> all + part }
                val size = body.size
                val length = when {
                    size < 0x80 -> byteArrayOf(size.toByte())
                    size < 0x100 -> byteArrayOf(0x81.toByte(), size.toByte())
                    else -> byteArrayOf(0x82.toByte(), (size shr 8).toByte(), size.toByte())
                }
                return byteArrayOf(tag.toByte()) + length + body
            }
            fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }
            // ecdsa-with-SHA256 (1.2.840.10045.4.3.2)
            val algorithm = der(0x30, der(0x06, bytes(0x2a, 0x86, 0x48, 0xce, 0x3d, 0x04, 0x03, 0x02)))
            // The same name is used as issuer and subject below, which is what makes the
            // certificate self-signed.
            val name = der(0x30, der(0x31, der(0x30, der(0x06, bytes(0x55, 0x04, 0x03)), der(0x0c, "calrivik-cast".toByteArray()))))
            val utc = SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val now = System.currentTimeMillis()
            // The validity runs from one day before now to 365 days after, written as UTCTime in
            // UTC.
            val validity = der(0x30, der(0x17, utc.format(Date(now - 86_400_000L)).toByteArray()),
                der(0x17, utc.format(Date(now + 365 * 86_400_000L)).toByteArray()))
            // A random 63-bit value plus one is positive and not zero, and toByteArray adds a sign
            // byte when the top bit is set, so the serial is always encoded as a positive integer.
            val serial = der(0x02, BigInteger(63, SecureRandom()).add(BigInteger.ONE).toByteArray())
            val tbs = der(0x30, der(0xa0, der(0x02, bytes(2))), serial, algorithm, name, validity, name, keys.public.encoded)
            val signature = Signature.getInstance("SHA256withECDSA").run { initSign(keys.private); update(tbs); sign() }
            // The signature goes in as a bit string whose leading zero byte says no bits are
            // unused.
            val encoded = der(0x30, tbs, algorithm, der(0x03, bytes(0) + signature))
            val certificate = CertificateFactory.getInstance("X.509").generateCertificate(encoded.inputStream())
            val store = KeyStore.getInstance("PKCS12").apply {
                load(null)
                setKeyEntry("proxy", keys.private, CharArray(0), arrayOf(certificate))
            }
            val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, CharArray(0)) }
            val context = SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) }
            // The fingerprint is the SHA-256 of the DER certificate, 64 lowercase hex characters,
            // matching the bytes the TLS handshake presents.
            val fingerprint = MessageDigest.getInstance("SHA-256").digest(encoded).joinToString("") { "%02x".format(it) }
            return context to fingerprint
        }
    }
}
