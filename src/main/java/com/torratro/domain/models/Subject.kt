/*
 * Holds a subject's identifiers, image, three string lists and an optional completion percent, and
 * implements Parcelable by hand. writeToParcel and the Creator must handle the fields in the same
 * order, and CREATOR exposes that Creator to Android.
 */
package com.torratro.domain.models

import android.os.Parcel
import android.os.Parcelable

data class Subject(
    val id: String,
    val name: String,
    val courseId: String,
    val image: String,
    val lectures:List<String>,
    val questionSolves:List<String>,
    val chapters:List<String>,
    var completePercent:Int?=null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in constructor order, which createFromParcel reads back one for one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int){
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(courseId)
        parcel.writeString(image)
        parcel.writeStringList(lectures)
        parcel.writeStringList(questionSolves)
        parcel.writeStringList(chapters)
        // 0 marks a missing percent, 1 is followed by the value
        completePercent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?:parcel.writeInt(0)
    }

    class Creator : Parcelable.Creator<Subject> {
        override fun createFromParcel(parcel: Parcel): Subject {
            // Each !! throws if a string or list comes back null.
            return Subject(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                if (parcel.readInt()==0) null else parcel.readInt()
            )
        }
        override fun newArray(size: Int): Array<Subject?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Subject> = Creator()
    }
}
