package com.torratro.utilities.middleware

import com.torratro.utilities.TokenWrapper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored session cookie, when there is one, as the Cookie header.
 */
class AuthInterceptorImpl(private val tokenWrapper: TokenWrapper) : AuthInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenWrapper.getToken()
        val request = if (token.isEmpty()) chain.request()
        else chain.request().newBuilder().header("Cookie", token).build()
        return chain.proceed(request)
    }
}
