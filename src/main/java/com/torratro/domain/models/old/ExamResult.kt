/*
 * Holds one student's exam result and encodes it to an Android Parcel by hand. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order, because a Parcel
 * stores no field names. The nullable answers and segmentedExamDetails are each preceded by a 1/0
 * presence flag, booleans travel as ints, and lists are prefixed with their size. Nested Question,
 * SegmentedExamDetails and SubScore records are written and read by their own parcel code, so
 * those formats must match too.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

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
    val isSegmentedExam: Boolean,
    var segmentedExamDetails: SegmentedExamDetails? = null,
    var subWiseScore: List<SubScore> = emptyList(),
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ExamResult> {
        override fun createFromParcel(parcel: Parcel): ExamResult {
            // Each string read is asserted with !!, so a null string in the parcel throws
            // NullPointerException.
            return ExamResult(
                _id = parcel.readString()!!,
                title = parcel.readString()!!,
                marksObtained = parcel.readDouble(),
                negativeMarks = parcel.readDouble(),
                studentId = parcel.readString()!!,
                examId = parcel.readString()!!,
                groupId = parcel.readString()!!,
                startsAt = parcel.readLong(),
                submittedAt = parcel.readLong(),
                answers = if (parcel.readInt() != 0) {
                    // The size is present only when the preceding flag is nonzero. For example,
                    // flag 1 and size 3 are followed by three Question records.
                    val size = parcel.readInt()
                    ArrayList<Question>(size).also { list ->
                        repeat(size) {
                            list.add(Question.CREATOR.createFromParcel(parcel)) // Read Question objects
                        }
                    }
                } else null,
                rank = parcel.readInt(),
                isPracticeExam = parcel.readInt() != 0,
                passMark = parcel.readDouble(),
                globalPoint = parcel.readDouble(),
                negativeMarkPerQuestion = parcel.readDouble(),
                totalMarks = parcel.readDouble(),
                correctAnswer = parcel.readInt(),
                incorrectAnswer = parcel.readInt(),
                skippedAnswer = parcel.readInt(),
                subject = parcel.readString()!!,
                isSegmentedExam = parcel.readInt() != 0,
                segmentedExamDetails = if (parcel.readInt() != 0) {
                    // The type's creator reads the record that segmentedExamDetails.writeToParcel
                    // wrote directly, with no class-name header before it.
                    parcelableCreator<SegmentedExamDetails>().createFromParcel(parcel) // Read SegmentedExamDetails
                } else null,
                subWiseScore = List(parcel.readInt()) { SubScore.CREATOR.createFromParcel(parcel) } // Read SubScore list
            )
        }

        override fun newArray(size: Int): Array<ExamResult?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(title)
        parcel.writeDouble(marksObtained)
        parcel.writeDouble(negativeMarks)
        parcel.writeString(studentId)
        parcel.writeString(examId)
        parcel.writeString(groupId)
        parcel.writeLong(startsAt)
        parcel.writeLong(submittedAt)
        // Writes the answers as flag 1, then the size, then each Question. A null list is written
        // as the single value 0, which createFromParcel expects.
        if (answers != null) {
            parcel.writeInt(1)
            parcel.writeInt(answers!!.size)
            answers!!.forEach { it.writeToParcel(parcel, flags) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(rank)
        // Writes the boolean as 1 or 0. The reader treats any nonzero value as true.
        parcel.writeInt(if (isPracticeExam) 1 else 0)
        parcel.writeDouble(passMark)
        parcel.writeDouble(globalPoint)
        parcel.writeDouble(negativeMarkPerQuestion)
        parcel.writeDouble(totalMarks)
        parcel.writeInt(correctAnswer)
        parcel.writeInt(incorrectAnswer)
        parcel.writeInt(skippedAnswer)
        parcel.writeString(subject)
        parcel.writeInt(if (isSegmentedExam) 1 else 0)
        // Uses the same presence-flag scheme as answers, so a null value writes only 0.
        if (segmentedExamDetails != null) {
            parcel.writeInt(1)
            segmentedExamDetails!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // Writes the list size with no null flag, because subWiseScore is non-null and defaults to
        // empty.
        parcel.writeInt(subWiseScore.size)
        subWiseScore.forEach { it.writeToParcel(parcel, flags) }
    }
}
