/*
 * Checks that SessionKeys derives each key shown here by HKDF with SHA-256 over the shared secret,
 * using no salt and an info label made of a fixed prefix plus the key's own name, by recomputing
 * each key independently with BouncyCastle.
 */
package com.calrivik.cast.protocol

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.HKDFParameters
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class SessionKeysTest {
    /**
     * Reference derivation: a null salt makes HKDF extract under a zero-filled salt of digest
     * length, then all length bytes are filled in one generateBytes call.
     */
    private fun hkdf(secret: ByteArray, info: String, length: Int): ByteArray {
        val generator = HKDFBytesGenerator(SHA256Digest())
        generator.init(HKDFParameters(secret, null, "com.calrivik.cast/$info".toByteArray()))
        return ByteArray(length).also { generator.generateBytes(it, 0, length) }
    }

    @Test
    fun eachKeyIsHkdfSha256OfTheSecretUnderItsOwnLabel() {
        val secret = ByteArray(32) { it.toByte() }
        val keys = SessionKeys(secret)
        assertArrayEquals(hkdf(secret, "control", 32), keys.control)
        assertArrayEquals(hkdf(secret, "video key", 16), keys.video.key)
        assertArrayEquals(hkdf(secret, "audio iv", 16), keys.audio.ivMask)
        assertArrayEquals(hkdf(secret, "device", 32), keys.deviceKeyProofKey)
        // Lengths past one SHA-256 block take the second expand round.
        assertArrayEquals(hkdf(secret, "pair", 80), SessionKeys.derive(secret, "pair", 80))
    }
}
