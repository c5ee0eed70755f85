package com.torratro.utilities.middleware

import android.util.Log
import com.torratro.utilities.responses.ApiResponse
import com.torratro.utilities.responses.DataError
import java.io.IOException
import java.util.concurrent.CancellationException
import org.json.JSONException
import retrofit2.Response

abstract class SafeApiRequest {
    suspend fun <R> apiRequest(call: suspend () -> Response<R>): ApiResponse<R> {
        // Any failure thrown by the call, other than cancellation, becomes an ApiErrorResponse.
        // Cancellation is rethrown. JSONException is caught before IOException and Exception, so a
        // malformed payload maps to SERIALIZATION instead of UNKNOWN.
        return try {
            val response = call()
            ApiResponse.create(response)
        } catch (e: JSONException) {
            ApiResponse.create(DataError.Network.SERIALIZATION, e.message)
        } catch (e: IOException) {
            // Every IOException, including a timeout, is reported as NO_INTERNET.
            ApiResponse.create(DataError.Network.NO_INTERNET, "No Internet")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("SafeApiRequest", "apiRequest: ${e.message}")
            ApiResponse.create(DataError.Network.UNKNOWN, "Unknown error occurred")
        }
    }
}
