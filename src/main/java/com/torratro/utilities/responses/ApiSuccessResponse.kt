/*
 * Success result of ApiResponse, holding the body of a 2xx reply.
 */
package com.torratro.utilities.responses

data class ApiSuccessResponse<R>(
    val body: R,
) : ApiResponse<R>
