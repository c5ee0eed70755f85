/*
 * Exam carries one exam's data and passes it between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order, and Creator.createFromParcel reads them back
 * in that same order, so any field added, removed or reordered must change in both places.
 * Nullable values get an int presence flag before them. Questions and segmented details are
 * written by their own parcel code. examDate and examDuration format startsAt and endsAt through U
 * for display.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable
import com.torratro.domain.utils.U
import kotlinx.parcelize.parcelableCreator

/**
 * The nullable var fields and the two meta fields can be reassigned after construction. The data
 * class equality, hashCode and copy cover every constructor parameter, including those mutable
 * ones.
 */
data class Exam(
    val status: String,
    val _id: String,
    val examId: String,
    val groupId: String,
    val duration: Int,
    val startsAt: String,
    val endsAt: String,
    val publishedAt: Long,
    val createdAt: Long,
    val group: String,
    val title: String,
    val subjectId: String,
    val isPracticeExam: Boolean,
    val isSegmentedExam: Boolean,
    val isParticipated: Boolean,
    val submittedAt: Long,
    val questionCount: Int,
    val multipleTimesSubmission: Boolean,
    val instruction: String,
    var passMark: Int?,
    var globalPoint: Int?,
    var negativeMarkPerQuestion: Double?,
    var totalMarks: Int?,
    var studentStartsAt: Long?,
    var questions: List<Question>?,
    var subjectName: String?,
    var segmentedExamDetails: SegmentedExamDetails?,
    var metaTotalSubjects: Int = 0,
    var metaSelectedSubjects: MutableList<String> = mutableListOf()
) : Parcelable {

    /**
     * The write order here is the whole wire format, since a Parcel has no field names. Each read
     * in createFromParcel must match the write in the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(_id)
        parcel.writeString(examId)
        parcel.writeString(groupId)
        parcel.writeInt(duration)
        parcel.writeString(startsAt)
        parcel.writeString(endsAt)
        parcel.writeLong(publishedAt)
        parcel.writeLong(createdAt)
        parcel.writeString(group)
        parcel.writeString(title)
        parcel.writeString(subjectId)
        // Booleans are written as 1 or 0. The reader treats any nonzero int as true.
        parcel.writeInt(if (isPracticeExam) 1 else 0)
        parcel.writeInt(if (isSegmentedExam) 1 else 0)
        parcel.writeInt(if (isParticipated) 1 else 0)
        parcel.writeLong(submittedAt)
        parcel.writeInt(questionCount)
        parcel.writeInt(if (multipleTimesSubmission) 1 else 0)
        parcel.writeString(instruction)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        val passMark = this.passMark
        if (passMark == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(passMark)
        }
        val globalPoint = this.globalPoint
        if (globalPoint == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(globalPoint)
        }
        val negativeMarkPerQuestion = this.negativeMarkPerQuestion
        if (negativeMarkPerQuestion == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(negativeMarkPerQuestion)
        }
        val totalMarks = this.totalMarks
        if (totalMarks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalMarks)
        }
        val studentStartsAt = this.studentStartsAt
        if (studentStartsAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(studentStartsAt)
        }
        // An empty list writes flag 1 and a count of 0, so it comes back as an empty list rather
        // than null.
        val questions = this.questions
        if (questions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(questions.size)
            for (question in questions) {
                question.writeToParcel(parcel, flags)
            }
        }
        // writeString accepts null itself, so subjectName needs no presence flag. The reader uses
        // readString without a non-null assertion to match.
        parcel.writeString(subjectName)
        val segmentedExamDetails = this.segmentedExamDetails
        if (segmentedExamDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            segmentedExamDetails.writeToParcel(parcel, flags)
        }
        parcel.writeInt(metaTotalSubjects)
        // The reader rebuilds this with createStringArrayList, which gives a new ArrayList that
        // satisfies the MutableList type.
        parcel.writeStringList(metaSelectedSubjects)
    }

    class Creator : Parcelable.Creator<Exam> {
        override fun createFromParcel(parcel: Parcel): Exam {
            // The non-null String fields are read with !!, so a null string in any of those
            // positions throws NullPointerException here.
            return Exam(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.run { if (readInt() == 0) null else readDouble() },
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.run { if (readInt() == 0) null else readLong() },
                parcel.run { if (readInt() == 0) null else mutableListOf<Question>().apply {
                    // The count is read first, then that many Questions. this@run is the parcel,
                    // so each Question reads from the current position.
                    repeat(readInt()) {
                        add(Question.CREATOR.createFromParcel(this@run))
                    }
                } },
                parcel.readString(),
                parcel.run { if (readInt() == 0) null else parcelableCreator<SegmentedExamDetails>().createFromParcel(this@run) },
                parcel.readInt(),
                parcel.createStringArrayList()!!
            )
        }

        /**
         * The array starts with all slots null. The Parcelable contract lets callers fill it.
         */
        override fun newArray(size: Int): Array<Exam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Exam> = Creator()
    }

    /**
     * A return of 0 reports no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every formatting rule for startsAt comes from U.getWeekDayMonthYearFromTZ.
     */
    fun examDate(): String {
        return U.getWeekDayMonthYearFromTZ(startsAt)
    }

    /**
     * Both ends use the same U time formatter and are joined as "start ~ end". The duration field
     * plays no part in this string.
     */
    fun examDuration(): String {
        return "${U.getTimeInAmPmFromTZ(startsAt)} ~ ${U.getTimeInAmPmFromTZ(endsAt)}"
    }

}
