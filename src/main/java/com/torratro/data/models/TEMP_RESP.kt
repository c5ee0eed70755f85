/*
 * Nested Gson model: a status plus a list of entries, each holding subjects that hold chapters.
 * Every list and each of its elements may be null, and "_id" maps to id at each level.
 */
package com.torratro.data.models

import com.google.gson.annotations.SerializedName

data class TEMP_RESP(
    val data: List<Data?>?,
    val status: String?
) {
    data class Data(
        val description: String?,
        @SerializedName("_id") val id: String?,
        val image: String?,
        val name: String?,
        val qa: List<String?>?,
        val subjects: List<Subject?>?
    ) {
        data class Subject(
            val chapters: List<Chapter?>?,
            @SerializedName("_id") val id: String?,
            val name: String?
        ) {
            data class Chapter(
                @SerializedName("_id") val id: String?,
                val name: String?
            )
        }
    }
}
