package com.torratro.utilities.middleware

import okhttp3.Interceptor

/**
 * Stops a request before it is sent when the device is offline.
 */
interface ConnectivityInterceptor : Interceptor
