/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The UTF-8 bytes of the
 * text key are used directly as the AES key, so they must come to 16, 24 or 32 bytes or init
 * throws. encryptData puts a fresh random IV in front of the ciphertext and Base64-encodes the
 * pair, and decryptData splits that layout back apart. Any exception in either direction returns
 * an empty string rather than an error.
 */
package com.torratro.helpers

import android.util.Base64
import java.nio.charset.Charset
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptionDecryptionHelper {
    const val SYMMETRIC_ENCRYPTION_ALGO = "AES"
    const val AES_TRANSFORMATION = "AES/CBC/PKCS5Padding"

    fun encryptData(plainMsg: String, key: String) = try {
        // The IV is 16 bytes for any key length, the
        // AES block size that decryptData expects.
        val initializationVector = ByteArray(16)
        SecureRandom().nextBytes(initializationVector)
        Cipher.getInstance(AES_TRANSFORMATION).let {
            it.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(key.toByteArray(Charset.forName("UTF-8")), SYMMETRIC_ENCRYPTION_ALGO),
                IvParameterSpec(initializationVector)
            )
            Base64.encodeToString(
                getCombinedArray(
                    initializationVector,
                    it.doFinal(plainMsg.toByteArray(Charset.forName("UTF-8")))
                ), Base64.NO_WRAP
            )
        }
    } catch (e: Exception) {
        ""
    }

    /**
     * Builds one array with the IV first and the ciphertext after it. With a 16-byte IV and 32
     * bytes of ciphertext the result holds 48 bytes, and index 20 reads cipher[4].
     */
    private fun getCombinedArray(iv: ByteArray, cipher: ByteArray) = ByteArray(iv.size + cipher.size)
        .also {
            for (i in it.indices)
                it[i] = if (i < iv.size) iv[i] else cipher[i - iv.size]
        }

    fun decryptData(cipherMsg: String, key: String) = try {
        val data = Base64.decode(cipherMsg, Base64.NO_WRAP)
        // Input that decodes to fewer than 16 bytes throws here, so the call returns an empty
        // string.
        val initializationVector = data.copyOfRange(0, 16)
        val encrData = data.copyOfRange(16, data.size)
        Cipher.getInstance(AES_TRANSFORMATION).let {
            it.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(key.toByteArray(Charset.forName("UTF-8")), SYMMETRIC_ENCRYPTION_ALGO),
                IvParameterSpec(initializationVector)
            )
            String(it.doFinal(encrData), Charset.forName("UTF-8"))
        }
    } catch (e: Exception) {
        ""
    }
}
