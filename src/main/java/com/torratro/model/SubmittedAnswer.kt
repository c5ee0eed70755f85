/*
 * Records an answer submitted for one question of an exam group, with its answer strings,
 * timestamp, extras, a dirty flag and a practice-exam flag. It is passed between Android
 * components as a Parcelable whose reader takes values strictly in the order the writer emits
 * them.
 */
package com.torratro.model

import android.os.Parcel
import android.os.Parcelable

data class SubmittedAnswer(val questionId: String,
                           val answerData: List<String>,
                           val timestamp: Long,
                           val extras: List<Extra>,
                           var isDirty: Boolean,
                           val examId: String,
                           val groupId: String,
                           val isPracticeExam: Boolean): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionId)
        parcel.writeStringList(answerData)
        parcel.writeLong(timestamp)
        // The count written first tells createFromParcel how many Extra records follow.
        parcel.writeInt(extras.size)
        extras.forEach {
            // Each Extra writes itself inline, and createFromParcel rebuilds them through
            // Extra.CREATOR in the same order.
            it.writeToParcel(parcel, flags)
        }
        // Booleans are stored as ints; on reading, any nonzero value becomes true.
        parcel.writeInt(if (isDirty) 1 else 0)
        parcel.writeString(examId)
        parcel.writeString(groupId)
        parcel.writeInt(if (isPracticeExam) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SubmittedAnswer> {
        override fun createFromParcel(parcel: Parcel): SubmittedAnswer {
            val questionId = parcel.readString() as String
            val answerData = parcel.createStringArrayList() as ArrayList<String>
            val timestamp = parcel.readLong()
            val extrasSize = parcel.readInt()
            val extras = arrayListOf<Extra>()

            // A count of 0 skips the loop and leaves extras empty.
            for (i in 0 until extrasSize) {
                extras.add(Extra.CREATOR.createFromParcel(parcel))
            }

            val isDirty = parcel.readInt() != 0
            val examId = parcel.readString() as String
            val groupId = parcel.readString() as String
            val isPracticeExam = parcel.readInt() != 0
            return SubmittedAnswer(questionId, answerData, timestamp, extras, isDirty, examId, groupId, isPracticeExam)
        }

        override fun newArray(size: Int): Array<SubmittedAnswer?> = arrayOfNulls(size)
    }
}
