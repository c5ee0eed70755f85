package com.torratro.utilities.middleware

import okhttp3.Interceptor

/**
 * Adds the session to every request.
 */
interface AuthInterceptor : Interceptor
