package com.calrivik.cast.protocol

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Independent symmetric keys derived from the shared session secret.
 */
class SessionKeys(secret: ByteArray) {
    /** Key for the control channel. */
    val control: ByteArray = derive(secret, "control", 32)
    /**
     * Each stream gets its own key and IV from distinct labels, so audio and video never share
     * them.
     */
    val audio = StreamKeys(derive(secret, "audio key", 16), derive(secret, "audio iv", 16))
    val video = StreamKeys(derive(secret, "video key", 16), derive(secret, "video iv", 16))
    /** Key for persistent pairing. */
    val pairKey: ByteArray = derive(secret, "pair", 32)
    val deviceKeyProofKey: ByteArray = derive(secret, "device", 32)

    companion object {
        /** HKDF-SHA256 (RFC 5869) extract with an all-zero salt, then expand. */
        fun derive(secret: ByteArray, info: String, length: Int): ByteArray {
            // The prefix keeps these labels apart from any other use of the same secret.
            val infoBytes = ("com.calrivik.cast/" + info).toByteArray(Charsets.UTF_8)
            val salt = ByteArray(32) // "no salt" = HashLen zero bytes per RFC 5869
            val prk = SecretKeySpec(Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(salt, "HmacSHA256")); doFinal(secret) }, "HmacSHA256")

            // Rounds up to whole 32-byte SHA-256 blocks, e.g. length 16 gives 1 block and length
            // 33 gives 2.
            val blocks = (length + 31) / 32
            require(blocks <= 255) { "HKDF cannot derive more than 255 blocks" }
            val okm = ByteArray(blocks * 32)
            var prev = ByteArray(0)
            for (i in 1..blocks) {
                val hmac = Mac.getInstance("HmacSHA256").apply {
                    init(prk)
                    update(prev)
                    update(infoBytes)
                    // The counter is a single byte starting at 1, which is why blocks is capped at
                    // 255.
                    update(i.toByte())
                }
                prev = hmac.doFinal()
                prev.copyInto(okm, (i - 1) * 32, 0, 32)
            }
            // Trims the last block, so a 16-byte request returns the first half of one block.
            return okm.copyOf(length)
        }
    }
}
