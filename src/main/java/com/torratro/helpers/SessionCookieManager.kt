/*
 * Keeps one shared wrapper around the WebView CookieManager, so every caller reads and writes the
 * same cookie store. getInstance returns the instance created when the companion loads, and
 * persistCookie writes in-memory cookies to storage through flush.
 */
package com.torratro.helpers

import android.content.Context
import android.webkit.CookieManager

class SessionCookieManager private constructor() {
    private val cookieManager: CookieManager = CookieManager.getInstance()

    fun saveCookie(url: String, cookie: String?) {
        cookieManager.setCookie(url, cookie)
    }

    fun getCookie(url: String): String? {
        return cookieManager.getCookie(url)
    }

    fun clearCookie() {
        cookieManager.removeAllCookie()
    }

    fun persistCookie(context: Context) {
        cookieManager.flush()
    }

    companion object {
        private val instance: SessionCookieManager = SessionCookieManager()

        fun getInstance(): SessionCookieManager {
            return instance
        }
    }
}
