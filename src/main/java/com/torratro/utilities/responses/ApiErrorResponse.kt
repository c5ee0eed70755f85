/*
 * Failure result of ApiResponse: a network error category and a readable message.
 */
package com.torratro.utilities.responses

data class ApiErrorResponse<R>(
    val error: DataError.Network,
    val message: String
) : ApiResponse<R>
