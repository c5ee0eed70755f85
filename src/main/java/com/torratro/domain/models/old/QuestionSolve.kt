/*
 * Holds one question solution's id, name and subject, plus lists of video and file content
 * strings; it is parcelable, so it can be passed between Android components.
 */
package com.torratro.domain.models.old

import android.os.Parcelable
import com.torratro.domain.utils.U
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class QuestionSolve(
    val _id: String,
    val name: String,
    val subjectId: String,
    val courseId: String,
    val show: Boolean,
    val videoContents: List<String>,
    val fileContents: List<String>
): Parcelable
{
    // Reads the id, name, subjectId and both content lists from the JSON through U helpers, while
    // courseId and show come from the caller instead.
    constructor(json: JSONObject, courseId: String, show: Boolean)
            :  this(
                U.getStringJ(json,"_id"),
                U.getStringJ(json,"name"),
                U.getStringJ(json,"subjectId"),
                courseId,
                show,
                U.getStringListFromJSONArrayJ(json, "videoContents"),
                U.getStringListFromJSONArrayJ(json, "fileContents")
            )
}
