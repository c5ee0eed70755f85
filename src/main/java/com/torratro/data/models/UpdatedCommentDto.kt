/*
 * Gson model of one comment after an upvote; the JSON key "_id" maps to id.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class UpdatedCommentDto(
    @SerializedName("_id") val id: String?,
    val upvotes: Int?
)
