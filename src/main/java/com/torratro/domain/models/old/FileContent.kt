/*
 * Holds a file record that Room stores in the file_contents table and that can be passed between
 * Android components as a Parcelable. The secondary constructor builds a record from a JSON
 * object: it reads the scalar fields by key and the four id lists from JSON arrays.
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
@Entity(tableName = "file_contents")
data class FileContent constructor(
        @PrimaryKey
        val _id: String,
        val title: String,
        val type: String,
        val key: String,
        val courses: List<String>,
        val chapters: List<String>,
        val lectures: List<String>,
        val subjects: List<String>,
        val updatedAt: String
): Parcelable {

    /**
     * Each JSON key has the same name as its property, so renaming a property here does not change
     * which key is read.
     */
    constructor(json: JSONObject) : this(
        getStringJ(json,"_id") ,
        getStringJ(json,"title") ,
        getStringJ(json,"type") ,
        getStringJ(json,"key") ,
        getStringListFromJSONArrayJ(json,"courses"),
        getStringListFromJSONArrayJ(json,"chapters"),
        getStringListFromJSONArrayJ(json,"lectures"),
        getStringListFromJSONArrayJ(json,"subjects") ,
        getStringJ(json,"updatedAt")
    )
}
