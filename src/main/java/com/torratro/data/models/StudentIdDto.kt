/*
 * Student id and name; the JSON key _id fills id.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class StudentIdDto(
    @SerializedName("_id")val id: String?,
    val name: String?,
)
