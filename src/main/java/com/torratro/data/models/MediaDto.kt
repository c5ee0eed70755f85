/*
 * Media item DTO; Gson fills id from the _id key, and every field is nullable.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class MediaDto(
    @SerializedName("_id")
    val id: String?,
    val mediaType: String?,
    val mediaUrl: String?
)
