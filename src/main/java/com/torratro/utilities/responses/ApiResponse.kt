/*
 * Turns a Retrofit Response into a sealed result: ApiSuccessResponse with the body, or
 * ApiErrorResponse with a DataError.Network and a message. The public response factory decides
 * success, reads a message from the JSON error body and passes the status code to a private
 * mapper. The public error factory wraps an error that is already chosen, as SafeApiRequest does
 * for thrown exceptions.
 */
package com.torratro.utilities.responses

import android.util.Log
import org.json.JSONObject
import retrofit2.Response

sealed interface ApiResponse<R> {
    companion object {
        /**
         * Sentinel outside the HTTP ranges, used as the mapper's default and for successful
         * replies with no usable body.
         */
        private const val UNKNOWN_ERROR_CODE = 900

        /**
         * Wraps an error that is already chosen; a null message becomes "Unknown error occurred".
         */
        fun <R> create(
            error: DataError.Network = DataError.Network.UNKNOWN,
            message: String?,
        ): ApiResponse<R> {
            return ApiErrorResponse(error, message ?: "Unknown error occurred")
        }

        private fun <R> create(code: Int = UNKNOWN_ERROR_CODE, message: String?): ApiResponse<R> {
            // The outer branches only pre-filter; a code with no inner case still ends as UNKNOWN
            // with fixed text. E.g. 407 enters the first branch, matches nothing and yields
            // UNKNOWN, and 900 does the same in the second.
            return when (code) {
                in 400..409, 413 -> {
                    when (code) {
                        //--------400-413-----------------------
                        400 -> ApiErrorResponse(DataError.Network.BAD_REQUEST, message ?: "400 Bad request")
                        401 -> ApiErrorResponse(DataError.Network.UNAUTHORIZED, message ?: "Unauthorized")
                        402 -> ApiErrorResponse(DataError.Network.PAYMENT_REQUIRED, message ?: "Payment required")
                        403 -> ApiErrorResponse(DataError.Network.FORBIDDEN, message ?: "Forbidden")
                        404 -> ApiErrorResponse(DataError.Network.NOT_FOUND, message ?: "Not found")
                        405 -> ApiErrorResponse(DataError.Network.METHOD_NOT_ALLOWED, message ?: "Method not allowed")
                        // Here, and for 500, 502 and 503, the server message is ignored in favour
                        // of fixed text.
                        406 -> ApiErrorResponse(DataError.Network.NOT_ACCEPTABLE, "Not acceptable")
                        408 -> ApiErrorResponse(DataError.Network.REQUEST_TIMEOUT, message ?: "Request timeout")
                        409 -> ApiErrorResponse(DataError.Network.CONFLICT, message ?: "Conflict")
                        413 -> ApiErrorResponse(DataError.Network.PAYLOAD_TOO_LARGE, message ?: "Payload to large")
                        else -> ApiErrorResponse(DataError.Network.UNKNOWN, "Unknown error occurred")
                    }
                }

                429, in 500..504, UNKNOWN_ERROR_CODE -> {
                    when (code) {
                        //--------429, 500-504-----------------------
                        429 -> ApiErrorResponse(DataError.Network.TOO_MANY_REQUESTS, message ?: "Too many requests")
                        500 -> ApiErrorResponse(DataError.Network.INTERNAL_SERVER_ERROR, "Internal server error")
                        502 -> ApiErrorResponse(DataError.Network.BAD_GATEWAY, "Bad gateway")
                        503 -> ApiErrorResponse(DataError.Network.SERVICE_UNAVAILABLE, "Service unavailable")
                        // 504 shares REQUEST_TIMEOUT with 408.
                        504 -> ApiErrorResponse(DataError.Network.REQUEST_TIMEOUT, message ?: "Request timeout")
                        else -> ApiErrorResponse(DataError.Network.UNKNOWN, "Unknown error occurred")
                    }
                }

                else -> ApiErrorResponse(DataError.Network.UNKNOWN, "Unknown error occurred")
            }
        }

        fun <R> create(response: Response<R>): ApiResponse<R> {
            Log.e("ApiResponse", "create: ${response.body()}")
            return if (response.isSuccessful) {
                val body = response.body()
                // A 2xx with a null body, or any 204, becomes an error through the sentinel code
                // and ends as UNKNOWN.
                if (body == null || response.code() == 204) {
                    create(UNKNOWN_ERROR_CODE, "data Not found")
                } else {
                    ApiSuccessResponse(body = body)
                }
            } else {
                val code = response.code()
                // A missing error body becomes the text "null", which org.json rejects. That case,
                // non-JSON text and a missing "message" key all fall back to the generic text, so
                // message is never null here. E.g. 404 with {"message":"No user"} gives NOT_FOUND
                // and "No user".
                val message = try {
                    JSONObject(
                        response.errorBody()
                            ?.string()
                            .toString()
                    ).getString("message")
                } catch (e: Exception) {
                    "Unknown error occurred"
                }
                create(code, message)
            }
        }
    }
}
