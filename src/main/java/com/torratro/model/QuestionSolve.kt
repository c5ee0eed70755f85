/*
 * Describes a solution entry with its video and file content lists, Parcelable for passing between
 * screens.
 */
package com.torratro.model

import android.os.Parcelable
import com.torratro.utils.U
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class QuestionSolve(
    val _id: String,
    val name: String,
    val subjectId : String,
    val courseId : String,
    val show: Boolean,
    val videoContents : List<String>,
    val fileContents : List<String>
) : Parcelable {

    /**
     * Builds the entry from a JSON object through U helpers; courseId and show come from the
     * caller, not from the JSON.
     */
    constructor(json: JSONObject, courseId : String, show : Boolean) : this(
        _id = U.getStringJ(json, "_id"),
        name = U.getStringJ(json, "name"),
        subjectId = U.getStringJ(json, "subjectId"),
        courseId = courseId,
        show = show,
        videoContents = U.getStringListFromJSONArrayJ(json, "videoContents"),
        fileContents = U.getStringListFromJSONArrayJ(json, "fileContents")
    )
}
