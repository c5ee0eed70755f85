/*
 * Holds the ids of the videos and files completed for one subject, and carries them across an
 * Android Parcel. writeToParcel writes the subject id and then both lists, and CREATOR reads them
 * back in that same order.
 */
package com.torratro.domain.models

import android.os.Parcel
import android.os.Parcelable

data class CompletionData(
    val subjectId: String,
    val completedVideoIdList: List<String>,
    val completedFileIdList: List<String>
): Parcelable{

    companion object{
        @JvmField val CREATOR: Parcelable.Creator<CompletionData> = object :
            Parcelable.Creator<CompletionData> {
            override fun createFromParcel(parcel: Parcel): CompletionData {
                val subjectId = parcel.readString()
                // Throws a null-pointer exception if the parcel holds a null list at this
                // position.
                val completedVideoIdList = parcel.createStringArrayList()!!
                val completedFileIdList = parcel.createStringArrayList()!!

                return CompletionData(subjectId!!, completedVideoIdList, completedFileIdList)
            }

            override fun newArray(size: Int): Array<CompletionData?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match createFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(subjectId)
        dest.writeStringList(completedVideoIdList)
        dest.writeStringList(completedFileIdList)
    }

}
