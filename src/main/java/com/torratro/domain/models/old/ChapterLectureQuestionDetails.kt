/*
 * Carries a chapter's id, name, subject id and its video and file contents through a Parcel. Each
 * list is written as its size followed by each element's own parcel form. createFromParcel reads
 * the strings, then uses each count to read back exactly that many elements, so the write and read
 * order must match.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ChapterLectureQuestionDetails(
    val _id: String,
    val name: String,
    val subjectId: String,
    val videoContents: List<VideoContent>,
    val fileContents: List<FileContent>

) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(name)
        parcel.writeString(subjectId)

        parcel.writeInt(videoContents.size)
        for (vContent in videoContents) {
            vContent.writeToParcel(parcel, flags)
        }
        parcel.writeInt(fileContents.size)
        for (fIdName in fileContents) {
            fIdName.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChapterLectureQuestionDetails> {
        override fun createFromParcel(parcel: Parcel): ChapterLectureQuestionDetails {
            val _id = parcel.readString()
            val name = parcel.readString()
            val subjectId = parcel.readString()
            // The count says how many VideoContent records follow. For example, 2 means two
            // createFromParcel calls before the file count is read.
            val sizeVData = parcel.readInt()

            val mVideoContentList  = ArrayList<VideoContent>(sizeVData)
            for (i in 0 until sizeVData) {
                mVideoContentList.add(VideoContent.CREATOR.createFromParcel(parcel))
            }

            val sizeFData = parcel.readInt()
            val mFileContentList  = ArrayList<FileContent>(sizeFData)
            for (i in 0 until sizeFData) {
                // parcelableCreator looks up FileContent's CREATOR by its type.
                mFileContentList.add(parcelableCreator<FileContent>().createFromParcel(parcel))
            }

            // Throws if any of the three strings came back null.
            return ChapterLectureQuestionDetails(_id!!,name!!,subjectId!!,mVideoContentList,mFileContentList)

        }

        override fun newArray(size: Int): Array<out ChapterLectureQuestionDetails?> {
            return arrayOfNulls(size)
        }
    }
}
