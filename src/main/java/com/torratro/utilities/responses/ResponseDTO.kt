/*
 * Gson envelope for a reply with a status, an optional message and a typed data payload.
 */
package com.torratro.utilities.responses

import com.google.gson.annotations.SerializedName

data class ResponseDTO<E>(
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val dto: E
)
