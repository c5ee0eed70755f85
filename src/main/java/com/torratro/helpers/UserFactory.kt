/*
 * Stores a push token and a session token in shared preferences under fixed keys and reads each
 * back with an empty-string default. doLogout calls clear on the whole preference store.
 */
package com.torratro.helpers

import com.torratro.utilities.SharedPref
import com.torratro.utilities.TokenWrapper

class UserFactory(private val sharedPref: SharedPref) : TokenWrapper {
    companion object {
        private const val PREF_FCM_TOKEN = "pref_fcm_token"
        private const val PREF_COOKIE = "pref_cookie"
    }

    fun saveFcmToken(fcmToken: String) {
        sharedPref.write(PREF_FCM_TOKEN, fcmToken)
    }

    fun getFcmToken(): String = sharedPref.read(PREF_FCM_TOKEN, "")

    override fun saveToken(token: String) {
        sharedPref.write(PREF_COOKIE, token)
    }

    /**
     * The TokenWrapper token is kept under the cookie key, which saveToken writes and getToken
     * reads.
     */
    override fun getToken(): String = sharedPref.read(PREF_COOKIE, "")

    fun doLogout() {
        sharedPref.clear()
    }
}
