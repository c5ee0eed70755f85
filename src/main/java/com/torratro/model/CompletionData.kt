/*
 * Records which video ids and file ids are completed for one subject, and carries that record
 * through a Parcel. The Parcel constructor reads the subject id, the video list and the file list
 * in the same order that writeToParcel writes them.
 */
package com.torratro.model

import android.os.Parcel
import android.os.Parcelable

data class CompletionData(
    val subjectId: String,
    val completedVideoIdList: List<String>,
    val completedFileIdList: List<String>
) : Parcelable {
    /**
     * If the Parcel yields null at any of these three positions, !! throws instead of building an
     * object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subjectId)
        parcel.writeStringList(completedVideoIdList)
        parcel.writeStringList(completedFileIdList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompletionData> {
        override fun createFromParcel(parcel: Parcel): CompletionData {
            return CompletionData(parcel)
        }

        override fun newArray(size: Int): Array<CompletionData?> {
            return arrayOfNulls(size)
        }
    }
}
