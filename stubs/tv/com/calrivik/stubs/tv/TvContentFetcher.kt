/*
 * Stand-in for the TV's media player, which we lack: fetches a content session's resources from
 * the phone's media proxy over HTTPS, trusting its certificate only by the SHA-256 fingerprint
 * CONTENT_SESSION carries and presenting the session's token, and reports the status, byte count
 * and SHA-256 of what it received.
 */
package com.calrivik.stubs.tv

import com.calrivik.cast.protocol.ContentSession
import java.net.URL
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

class TvContentFetcher(private val session: ContentSession) {

    /** What one fetch received: the HTTP status, the body's size and its SHA-256 (lowercase hex). */
    data class Fetched(val status: Int, val bytes: Long, val sha256: String, val body: ByteArray)

    private val tls = SSLContext.getInstance("TLS").apply {
        init(null, arrayOf(object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = throw CertificateException()
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                if (hex(MessageDigest.getInstance("SHA-256").digest(chain[0].encoded)) != session.certificateFingerprint) {
                    throw CertificateException("certificate fingerprint differs from CONTENT_SESSION's")
                }
            }
            override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
        }), null)
    }

    /** GET of [resourceId], by [range] (a Range header value) if given, presenting [token]. */
    fun fetch(resourceId: String, range: String? = null, token: String? = session.token): Fetched {
        val connection = URL("https://${session.host}:${session.port}/$resourceId").openConnection() as HttpsURLConnection
        connection.sslSocketFactory = tls.socketFactory
        // The pinned fingerprint stands for the host name check.
        connection.hostnameVerifier = javax.net.ssl.HostnameVerifier { _, _ -> true }
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        if (range != null) connection.setRequestProperty("Range", range)
        val status = connection.responseCode
        val body = (if (status < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
        return Fetched(status, body.size.toLong(), hex(MessageDigest.getInstance("SHA-256").digest(body)), body)
    }

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
