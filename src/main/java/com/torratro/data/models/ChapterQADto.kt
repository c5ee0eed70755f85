/*
 * Gson model of a chapter, with its id read from the JSON key _id.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class ChapterQADto(
    @SerializedName("_id")
    val id: String?,
    val name: String?
)
