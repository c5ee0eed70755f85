/*
 * Gson fills this from a server reply about a student's exam subject choices, reading the JSON
 * keys _id and __v into id and v.
 */
package com.torratro.presentation.exam

import com.google.gson.annotations.SerializedName

data class SelectionResponse(
        val examId: String?,
        @SerializedName("_id") val id: String?,
        val mandatorySubjects: List<String>,
        val compulsoryOptionalSubjects: List<String>,
        val optionalSubjects: List<String>,
        val studentId: String?,
        @SerializedName("__v") val v: Int?) {
}
