/*
 * Holds a user's Widevine token for a content id, mapped from JSON by Gson.
 */
package com.torratro.domain.models

import com.google.gson.annotations.SerializedName

data class WidevineToken(

        val userId : String,
        @SerializedName("contentId")
        val contentId : String,
        @SerializedName("widevineToken")
        val widevineToken : String

)
