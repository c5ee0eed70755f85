/*
 * Holds the JSON body of a Widevine token reply; Gson fills each field, and any field may be null.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class WidevineTokenDto(
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("contentId")
    val contentId: String?,
    @SerializedName("widevineToken")
    val widevineToken: String?,
)
