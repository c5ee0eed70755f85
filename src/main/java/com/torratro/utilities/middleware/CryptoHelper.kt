package com.torratro.utilities.middleware

import com.torratro.helpers.EncryptionDecryptionHelper

/**
 * Encrypts and decrypts the network log entries with AES through EncryptionDecryptionHelper.
 * Both return "" on failure.
 */
class CryptoHelper {
    companion object {
        // 32 characters: AES-256, and a 16-byte IV in encryptData.
        private const val LOG_KEY = "torratro-secure-network-logs-key"
    }

    fun encrypt(plain: String): String = EncryptionDecryptionHelper.encryptData(plain, LOG_KEY)

    fun decrypt(cipher: String): String = EncryptionDecryptionHelper.decryptData(cipher, LOG_KEY)
}
