/*
 * Holds a lecture as a row in the lectures table that can also be passed as a Parcelable, and
 * builds it from a JSON object.
 */
package com.torratro.domain.models.old

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.torratro.domain.utils.U.getStringJ
import com.torratro.domain.utils.U.getStringListFromJSONArrayJ
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Entity(tableName = "lectures")
data class Lecture constructor(
        @PrimaryKey
        val _id: String,
        val name: String,
        val subjectId: String,
        val courseId: String,
        val show: Boolean,
        val videoContents: List<String>,
        val fileContents: List<String>
): Parcelable {

    /**
     * Only the id, name, subject and content lists come from the JSON; the caller supplies
     * courseId and show, so the same JSON can yield rows that differ in those two fields.
     */
    constructor(json: JSONObject,courseId:String,show: Boolean) : this(
        getStringJ(json,"_id") ,
        getStringJ(json,"name") ,
        getStringJ(json,"subjectId"),
        courseId,
        show,
        getStringListFromJSONArrayJ(json,"videoContents") ,
        getStringListFromJSONArrayJ(json,"fileContents")
    )
}
