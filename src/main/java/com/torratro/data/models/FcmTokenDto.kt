/*
 * Gson model of a messaging token tied to a student; id is read from the JSON key _id.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class FcmTokenDto(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("studentId")
    val studentId: String?,
    @SerializedName("token")
    val token: String?
)
