/*
 * Exam holds one exam's details and can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Each nullable field is written as a 0/1 presence flag, followed by its value
 * only when the flag is 1. The questions are written as a count, then each Question in its own
 * parcel form. examDate and examDuration format the startsAt and endsAt strings through U.
 */
package com.torratro.model

import android.os.Parcel
import android.os.Parcelable
import com.torratro.utils.U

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

    var subjectName: String?
    ): Parcelable {

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Any !! read throws if
         * that string was written as null. A boolean is true for any nonzero int. For nullable
         * fields, a flag of 0 gives null; otherwise the value comes next, so a passMark of 70 is
         * read from the pair 1, 70.
         */
        constructor(parcel: Parcel) : this(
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
            parcel.readInt()!=0,
            parcel.readInt()!=0,
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt()!=0,
            parcel.readString()!!,
            if (parcel.readInt()==0) null else parcel.readInt(),
            if (parcel.readInt()==0) null else parcel.readInt(),
            if (parcel.readInt()==0) null else parcel.readDouble(),
            if (parcel.readInt()==0) null else parcel.readInt(),
            if (parcel.readInt()==0) null else parcel.readLong(),
            if (parcel.readInt()==0) null else ArrayList<Question>().apply { repeat(parcel.readInt()) { add(Question.CREATOR.createFromParcel(parcel)) }
            },
            parcel.readString()) {
        }

        /**
         * Each new field must go at the same position here and in the Parcel constructor, or every
         * later read gets the wrong value.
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
            parcel.writeInt((if (isPracticeExam) 1 else 0))
            parcel.writeInt((if (isParticipated) 1 else 0))
            parcel.writeLong(submittedAt)
            parcel.writeInt(questionCount)
            parcel.writeInt((if (multipleTimesSubmission) 1 else 0))
            parcel.writeString(instruction)
            // Writes the presence flag first: a null passMark becomes the single int 0, while 70
            // becomes 1 followed by 70.
            if (passMark == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(passMark!!)
            }
            if (globalPoint == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(globalPoint!!)
            }
            if (negativeMarkPerQuestion == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(negativeMarkPerQuestion!!)
            }
            if (totalMarks == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(totalMarks!!)
            }
            if (studentStartsAt == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(studentStartsAt!!)
            }
            // Writes a flag, the size, then each Question, which the constructor reads back
            // through Question.CREATOR. An empty list is written as 1, 0 and comes back as an
            // empty list, not null.
            if (questions == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(questions!!.size)
                for (question in questions!!){
                    question.writeToParcel(parcel, flags)
                }
            }
            // subjectName has no presence flag, and the constructor reads it without !!, so a null
            // value comes back as null.
            parcel.writeString(subjectName)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android uses this CREATOR to rebuild an Exam from a Parcel. newArray returns an array of
         * nulls for the caller to fill.
         */
        companion object CREATOR : Parcelable.Creator<Exam> {
            override fun createFromParcel(parcel: Parcel): Exam {
               return Exam(parcel)
            }

            override fun newArray(size: Int): Array<Exam?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The date text depends entirely on how U formats startsAt.
         */
        fun examDate(): String{
            return U.getWeekDayMonthYearFromTZ(startsAt)
        }
        /**
         * Returns the start time and end time, each formatted by U, joined by " ~ ".
         */
        fun examDuration(): String{
            return "${ U.getTimeInAmPmFromTZ(startsAt) } ~ ${ U.getTimeInAmPmFromTZ(endsAt) }"
        }
    }
