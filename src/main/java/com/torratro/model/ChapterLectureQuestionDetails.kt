/*
 * Carries one chapter item with its subject id and its video and file content lists, and converts
 * it to and from an Android Parcel. The Parcel constructor must read fields in the same order that
 * writeToParcel writes them. That order is three strings, then each list as a count followed by
 * that many elements, and each element uses its own parcel code.
 */
package com.torratro.model

import android.os.Parcel
import android.os.Parcelable

data class ChapterLectureQuestionDetails(
    val _id: String,
    val name: String,
    val subjectId: String,
    val videoContents: List<VideoContent>,
    val fileContents: List<FileContent>
) : Parcelable {
    /**
     * Each list is rebuilt by reading its count and then calling the element CREATOR that many
     * times. A null string throws through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { size ->
            ArrayList<VideoContent>(size).also { list ->
                repeat(size) { list.add(VideoContent.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readInt().let { size ->
            ArrayList<FileContent>(size).also { list ->
                repeat(size) { list.add(FileContent.CREATOR.createFromParcel(parcel)) }
            }
        }
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(name)
        parcel.writeString(subjectId)
        // With two videos and one file, the layout after the strings is 2, video, video, 1, file.
        parcel.writeInt(videoContents.size)
        videoContents.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(fileContents.size)
        fileContents.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChapterLectureQuestionDetails> {

        override fun createFromParcel(parcel: Parcel): ChapterLectureQuestionDetails {
            return ChapterLectureQuestionDetails(parcel)
        }

        override fun newArray(size: Int): Array<ChapterLectureQuestionDetails?> {
            return arrayOfNulls(size)
        }
    }
}
