/*
 * Models a subject of a course with id lists for lectures, question solves and chapters, plus a
 * mutable completion percentage. Instances are built from a JSONObject or passed between Android
 * components as a Parcelable, where writeToParcel and createFromParcel must walk the fields in the
 * same order.
 */
package com.torratro.model

import android.os.Parcel
import android.os.Parcelable
import com.torratro.utils.U
import org.json.JSONObject

data class Subject (
    val _id :String,
    val name :String,
    val courseId :String,
    val image :String,
    val lectures : List<String>,
    val questionSolves : List<String>,
    val chapters : List<String>,
    var completePercent :Int? = null):
    Parcelable {
    /**
     * The JSON form supplies no percentage, so completePercent keeps its null default.
     */
    constructor (json:JSONObject):this(
        U.getStringJ(json, "_id"),
        U.getStringJ(json, "name"),
        U.getStringJ(json, "courseId"),
        U.getStringJ(json, "image"),
        U.getStringListFromJSONArrayJ(json, "lectures"),
        U.getStringListFromJSONArrayJ(json, "questionSolves"),
        U.getStringListFromJSONArrayJ(json, "chapters"),
    )

    override fun describeContents(): Int = 0

    /**
     * Parcel data is read back by position, so adding or reordering a field means changing
     * createFromParcel to match.
     */
    override fun writeToParcel(parcel:Parcel, flags:Int) {
        parcel.writeString(_id)
        parcel.writeString(name)
        parcel.writeString(courseId)
        parcel.writeString(image)
        parcel.writeStringList(lectures)
        parcel.writeStringList(questionSolves)
        parcel.writeStringList(chapters)
        // A 0/1 marker precedes the optional percentage
        val percent = completePercent
        if (percent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(percent)
        }
    }

    companion object CREATOR: Parcelable.Creator<Subject> {
        override fun createFromParcel(parcel: Parcel): Subject {
            return Subject(
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.createStringArrayList() as ArrayList<String>,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Subject?> = arrayOfNulls(size)
    }
}
