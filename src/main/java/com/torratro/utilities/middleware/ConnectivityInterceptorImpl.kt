package com.torratro.utilities.middleware

import android.content.Context
import com.torratro.domain.utils.U
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Offline requests fail with an IOException, which SafeApiRequest reports as NO_INTERNET.
 */
class ConnectivityInterceptorImpl(context: Context) : ConnectivityInterceptor {
    private val appContext = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!U.isNetConnected(appContext)) throw IOException("No Internet")
        return chain.proceed(chain.request())
    }
}
