/*
 * Carries one chapter of a course and lets it be passed between Android components as a
 * Parcelable. Instances are built either from a JSON object, where the caller supplies the course
 * id and visibility, or from a Parcel filled by writeToParcel, which CREATOR uses to rebuild the
 * chapter.
 */
package com.torratro.domain.models

import android.os.Parcel
import android.os.Parcelable
import com.torratro.domain.utils.U
import org.json.JSONObject

data class Chapter(
    val id: String,
    val name: String,
    val subjectId: String,
    val courseId: String,
    val show: Boolean,
    val videoContents: List<String>,
    val fileContents: List<String>
): Parcelable{

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * assigns values to the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!
    ) {
    }

    constructor(
        json: JSONObject, courseId: String, show: Boolean
    ) : this(
        U.getStringJ(json,"_id"),
        U.getStringJ(json,"name"),
        U.getStringJ(json,"subjectId"),
        courseId,
        show,
        U.getStringListFromJSONArrayJ(json,"videoContents"),
        U.getStringListFromJSONArrayJ(json,"fileContents"),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(subjectId)
        parcel.writeString(courseId)
        parcel.writeInt(if (show) 1 else 0)
        parcel.writeStringList(videoContents)
        parcel.writeStringList(fileContents)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Chapter> {
        override fun createFromParcel(parcel: Parcel): Chapter {
            return Chapter(parcel)
        }

        override fun newArray(size: Int): Array<Chapter?> {
            return arrayOfNulls(size)
        }
    }

}
