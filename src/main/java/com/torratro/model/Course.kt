/*
 * Describes a course with its subject ids, text fields and image, plus mutable completion state.
 * It can be built from a JSON object or restored from a Parcel. writeToParcel emits fields in
 * exactly the order the Parcel constructor reads them.
 */
package com.torratro.model

import android.os.Parcel
import android.os.Parcelable
import com.torratro.utils.U
import org.json.JSONObject

data class Course
    (
    val _id: String, val subjects: List<String>,
    val name: String, val description: String, val image: String,
    var completePercent: Int? = null,
    var completionDataBySubject: List<CompletionData> = emptyList()
) : Parcelable {

    // Only the five JSON fields are set here. completePercent starts null and
    // completionDataBySubject starts empty until they are assigned.
    constructor(json: JSONObject) : this(
        U.getStringJ(json, "_id"),
        U.getStringListFromJSONArrayJ(json, "subjects"),
        U.getStringJ(json, "name"),
        U.getStringJ(json, "description"),
        U.getStringJ(json, "image")
    ) {

    }

    // The percent is read as a marker and then a value: 1 then 75 gives 75. A lone 0 gives null,
    // and the next int is then read as the list count.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt().let { size ->
            ArrayList<CompletionData>(size).also { list ->
                repeat(size) { list.add(CompletionData.CREATOR.createFromParcel(parcel)) }
            }
        }
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeStringList(subjects)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(image)
        // A present value is written as a 1 marker followed by the value; absent as a single 0
        parcel.writeInt(completePercent?.let {
            parcel.writeInt(1); it
        } ?: 0)
        // Each CompletionData is written in its own layout after this count, which matches the
        // size-driven loop in the Parcel constructor.
        parcel.writeInt(completionDataBySubject.size)
        completionDataBySubject.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Course> {
        override fun createFromParcel(parcel: Parcel): Course {
            return Course(parcel)
        }

        override fun newArray(size: Int): Array<Course?> {
            return arrayOfNulls(size)
        }
    }
}
