/*
 * Supplies media requests with a bearer token that a background timer keeps fetching from the
 * lecture service. startTimer fetches once at the start and then every interval. Each fetch posts
 * the stream url with the stored session cookie, stores the returned access token and adopts the
 * returned duration as the new interval, restarting the timer when it changes. resolveDataSpec
 * takes whatever token was stored last and adds it, with a fetch-mode header, to each request.
 */
package com.torratro.helpers

import android.util.Log
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.ResolvingDataSource
import com.torratro.data.api.Rester
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class ResolverImpl(
    private val apiService: Rester.LectureService,
    private val url: String
) : ResolvingDataSource.Resolver {

    companion object {
        private const val TAG = "ResolverImpl"
        private const val CORS = "cors"
        private const val ORIGIN = "https://api.learning.example"
        private const val TIME_INTERVAL = 110000.toLong()
        /**
         * Lives in the companion, so all instances read and change one shared interval.
         */
        private var timeInterval = TIME_INTERVAL
    }

    private fun getCookie(): String {
        return Rester.cookieManager()?.getCookie(ORIGIN).toString()
    }

    private var timer: Timer? = null
    private var csrfToken: String = ""
    private var retryingAfterServerError = false

    fun startTimer() {
        try {
            timeInterval = TIME_INTERVAL
            timer = Timer()
            scheduleTask()
        } catch (e: Exception) {
            Log.e(TAG, "startTimer: ${e.message}")
        }
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    private fun rescheduleTask() {
        stopTimer()
        timer = Timer()
        // With an interval of zero or less the new timer gets no task, and refreshing stops until
        // startTimer runs again.
        if (timeInterval > 0) {
            scheduleTask()
        }
    }

    private fun scheduleTask() {
        // Timer.schedule with a period runs at fixed delay on the timer's own thread, starting
        // with zero delay.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                updateToken()
                Log.e(TAG, "scheduleTask: $timeInterval")
            }
        }, 0L, timeInterval)
    }

    private fun updateToken() {
        // A failed fetch returns null, so the stored token is replaced by an empty string instead
        // of keeping the old one.
        csrfToken = csrfToken() ?: ""
        Log.e(TAG, "updateToken: token length ${csrfToken.length}")
    }

    private fun csrfToken(): String? {
        var token: String? = null
        try {
            val mapBody = mutableMapOf<String, String>()
            mapBody["key"] = url

            // Perform a network request

            val response = apiService.getToken(getCookie() , mapBody).execute()
            if (response.isSuccessful) {
                val result = response.body()?.dto
                val duration = result?.duration ?: TIME_INTERVAL
                // A changed duration restarts the timer, and because the new schedule starts at
                // zero delay, another fetch follows right away.
                if (duration != timeInterval) {
                    timeInterval = duration
                    rescheduleTask()
                }
                Log.e(TAG, "csrfToken: ${result?.duration} $timeInterval")
                token = result?.accessToken ?: ""
            } else if (response.code() >= 500 && !retryingAfterServerError) {
                try {
                    //delay 2 sec
                    Thread.sleep(2000)
                } catch (e: Exception) {

                }
                retryingAfterServerError = true
                token = csrfToken()
                retryingAfterServerError = false
            }
        } catch (e: IOException) {
            Log.e(TAG, "csrfToken: ${e.localizedMessage}")
        } catch (e: Exception) {
            Log.e(TAG, "csrfToken: ${e.localizedMessage}")
        }

        return token
    }

    override fun resolveDataSpec(dataSpec: DataSpec): DataSpec {
        // Runs for each data request, so a refreshed token applies to the next request without
        // rebuilding the source.
        return dataSpec.withRequestHeaders(getCustomHeaders())
    }

    private fun getCustomHeaders(): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        Log.e(TAG, "getCustomHeaders: Bearer <redacted>")
        headers["Authorization"] = "Bearer $csrfToken"
        headers["Sec-Fetch-Mode"] = CORS
        return headers
    }
}
