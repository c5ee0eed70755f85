package com.torratro.utilities

/**
 * Keeps the session token (the session cookie) between calls.
 */
interface TokenWrapper {
    fun saveToken(token: String)

    fun getToken(): String
}
