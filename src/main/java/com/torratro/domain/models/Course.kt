/*
 * Represents a course with its subjects and optional progress, and writes it into a Parcel by
 * hand. Each list is written as a count followed by each item's own parcel form. The nullable
 * percentage is written as a 0/1 flag before its value. createFromParcel reads the fields in the
 * same order that writeToParcel writes them, so the two must change together. completePercent and
 * completionDataBySubject are mutable and default to null and an empty list.
 */
package com.torratro.domain.models

import android.os.Parcel
import android.os.Parcelable

data class Course(
    val id: String,
    val subjects: List<Subject>,
    val name: String,
    val description: String,
    val image: String,
    var completePercent: Int? = null,
    var completionDataBySubject: List<CompletionData> = listOf()

): Parcelable {

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Course> = object : Parcelable.Creator<Course> {
            override fun createFromParcel(parcel: Parcel): Course {
                return Course(
                    parcel.readString()!!,
                    mutableListOf<Subject>().apply {
                        // Reads the count that writeToParcel wrote, then decodes that many
                        // subjects in place. For example, a count of 2 reads two Subject records
                        // before the name.
                        val nbElementSubjects = parcel.readInt()
                        for(i in 0 until nbElementSubjects){
                            add(Subject.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    // a leading 0 marks a null percentage, 1 is followed by the value
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    mutableListOf<CompletionData>().apply {
                        val nbElementCompletionDatas = parcel.readInt()
                        for(i in 0 until nbElementCompletionDatas){
                            add(CompletionData.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<Course?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The count comes first so the reader knows how many Subject records follow.
        dest.writeInt(subjects.size)
        subjects.forEach{
            it.writeToParcel(dest, flags)
        }
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(image)
        if(completePercent == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(completePercent!!)
        }
        dest.writeInt(completionDataBySubject.size)
        completionDataBySubject.forEach{
            it.writeToParcel(dest, flags)
        }
    }
}
