/*
 * Carries one student's exam result and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds an ExamResult by reading
 * them back in the same order, so the two must always change together.
 */
package com.torratro.model

import android.os.Parcel
import android.os.Parcelable

data class ExamResult(
    val _id: String,
    val title: String,
    val marksObtained: Double,
    val negativeMarks: Double,
    val studentId: String,
    val examId: String,
    val groupId: String,
    val startsAt: Long,
    val submittedAt: Long,
    var answers: List<Question>?,
    val rank: Int,
    val isPracticeExam: Boolean,
    val passMark: Double,
    val globalPoint: Double,
    val negativeMarkPerQuestion: Double,
    val totalMarks: Double,
    val correctAnswer: Int,
    val incorrectAnswer: Int,
    val skippedAnswer: Int,
    val subject: String,
) : Parcelable {

    /**
     * Fields are written in constructor order; a reordered or added write shifts every later read
     * in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(_id)
        writeString(title)
        writeDouble(marksObtained)
        writeDouble(negativeMarks)
        writeString(studentId)
        writeString(examId)
        writeString(groupId)
        writeLong(startsAt)
        writeLong(submittedAt)
        // Presence flag, then the size and each question written in place
        val answerList = this@ExamResult.answers
        if (answerList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(answerList.size)
            for (question in answerList) {
                question.writeToParcel(parcel, flags)
            }
        }
        writeInt(rank)
        // Stored as 1 or 0, and the reader treats any non-zero int as true.
        writeInt(if (isPracticeExam) 1 else 0)
        writeDouble(passMark)
        writeDouble(globalPoint)
        writeDouble(negativeMarkPerQuestion)
        writeDouble(totalMarks)
        writeInt(correctAnswer)
        writeInt(incorrectAnswer)
        writeInt(skippedAnswer)
        writeString(subject)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExamResult> {
        override fun createFromParcel(parcel: Parcel): ExamResult = with(parcel) {
            // Reads mirror the write order one for one; each readString()!! throws if a null
            // string was written in that slot.
            ExamResult(
                readString()!!,
                readString()!!,
                readDouble(),
                readDouble(),
                readString()!!,
                readString()!!,
                readString()!!,
                readLong(),
                readLong(),
                if (parcel.readInt() == 0) {
                    // A 0 flag means answers was null when written, so null is restored rather
                    // than an empty list.
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<Question>(size)
                    repeat(size) {
                        // Question's own creator must consume exactly what Question.writeToParcel
                        // wrote, or every field after the list is read from the wrong position.
                        list.add(Question.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                readInt(),
                readInt() != 0,
                readDouble(),
                readDouble(),
                readDouble(),
                readDouble(),
                readInt(),
                readInt(),
                readInt(),
                readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ExamResult?> = arrayOfNulls(size)
    }

}
