/*
 * Models one exam question and moves it between Android components as a Parcel with a hand-written
 * layout. writeToParcel emits the fields in a fixed sequence, and the CREATOR companion reads them
 * back in exactly that sequence, so the two must always be edited together. Options and submitted
 * extras are written as a count followed by each element's own parcel form, while string lists use
 * the platform list encoding. The type string, compared case-insensitively, decides which answer
 * input the question shows.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import kotlinx.parcelize.parcelableCreator

/**
 * The var fields can be changed after construction, and writeToParcel sends their current values.
 * Data-class equality and hashCode also cover them.
 */
data class Question(
    val title: String,
    val status: String,
    val options: List<Option>,
    val uRL: List<String>,
    val image: List<String>,
    val file: List<String>,
    val type: String,
    val point: Double,
    val _id: String,
    val subjectId: String,
    val examId: String,
    val groupId: String,
    val inPracticeExam: Boolean,
    val submittedAnswer: List<String> = listOf(),
    val submittedExtra: List<Extra> = listOf(),
    val correctAnswer: List<String> = listOf(),
    val explanation: String = "",
    val explanationExt: List<String> = listOf(),
    val notes: String = "",
    var subjectName: String = "",
    var subjectWiseCount: String = "",
    var answer: List<String> = listOf(),
    var mcaSubmission: String = ""
) :
    Parcelable {


    /**
     * True for "mcq" or "checkbox" in any letter case, such as "MCQ" or "CheckBox". A checkbox
     * question therefore passes here too, and isCheckBoxQuestion tells the two apart.
     */
    fun showMultipleChoiceOption(): Boolean =
        type.lowercase(Locale.getDefault()) == "mcq" || type.lowercase(Locale.getDefault()) == "checkbox"

    fun isCheckBoxQuestion(): Boolean = type.lowercase(Locale.getDefault()) == "checkbox"

    fun showWriteArea(): Boolean = type.lowercase(Locale.getDefault()) == "paragraph"


    /**
     * Reports no special contents, such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(status)
        // The count comes first so the reader knows how many Option entries to read. Each Option
        // then writes itself inline, with no null marker.
        dest.writeInt(options.size)
        for (option in options) {
            option.writeToParcel(dest, flags)
        }
        dest.writeStringList(uRL)
        dest.writeStringList(image)
        dest.writeStringList(file)
        dest.writeString(type)
        dest.writeDouble(point)
        dest.writeString(_id)
        dest.writeString(subjectId)
        dest.writeString(examId)
        dest.writeString(groupId)
        dest.writeInt(if (inPracticeExam) 1 else 0)  // Convert Boolean to Int
        dest.writeStringList(submittedAnswer)
        // Uses the same count-then-elements layout as options. A change here needs the matching
        // change in createFromParcel.
        dest.writeInt(submittedExtra.size)
        for (extra in submittedExtra) {
            extra.writeToParcel(dest, flags)
        }
        dest.writeStringList(correctAnswer)
        dest.writeString(explanation)
        dest.writeStringList(explanationExt)
        dest.writeString(notes)
        dest.writeString(subjectName)
        dest.writeString(subjectWiseCount)
        dest.writeStringList(answer)
        dest.writeString(mcaSubmission)
    }

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(source: Parcel): Question {
            // Every string field is non-null, so a parcel produced by writeToParcel never holds
            // null where these !! assertions expect text.
            val title = source.readString()!!
            val status = source.readString()!!
            val optionsSize = source.readInt()
            val options = ArrayList<Option>(optionsSize)
            for (i in 0 until optionsSize) {
                // Relies on Option's creator reading exactly what Option.writeToParcel wrote.
                // Otherwise every later field is read from the wrong position.
                options.add(Option.CREATOR.createFromParcel(source))
            }
            val uRL = source.createStringArrayList()!!
            val image = source.createStringArrayList()!!
            val file = source.createStringArrayList()!!
            val type = source.readString()!!
            val point = source.readDouble()
            val _id = source.readString()!!
            val subjectId = source.readString()!!
            val examId = source.readString()!!
            val groupId = source.readString()!!
            val inPracticeExam = source.readInt() != 0  // Convert Int back to Boolean
            val submittedAnswer = source.createStringArrayList()!!
            val submittedExtraSize = source.readInt()
            val submittedExtra = ArrayList<Extra>(submittedExtraSize)
            for (i in 0 until submittedExtraSize) {
                // parcelableCreator looks up Extra's creator. It must consume exactly the bytes
                // that Extra.writeToParcel produced.
                submittedExtra.add(parcelableCreator<Extra>().createFromParcel(source))
            }
            val correctAnswer = source.createStringArrayList()!!
            val explanation = source.readString()!!
            val explanationExt = source.createStringArrayList()!!
            val notes = source.readString()!!
            val subjectName = source.readString()!!
            val subjectWiseCount = source.readString()!!
            val answer = source.createStringArrayList()!!
            val mcaSubmission = source.readString()!!
            // The arguments are positional in declaration order. Reordering the constructor
            // parameters would silently swap fields of the same type, such as the id strings.
            return Question(
                title,
                status,
                options,
                uRL,
                image,
                file,
                type,
                point,
                _id,
                subjectId,
                examId,
                groupId,
                inPracticeExam,
                submittedAnswer,
                submittedExtra,
                correctAnswer,
                explanation,
                explanationExt,
                notes,
                subjectName,
                subjectWiseCount,
                answer,
                mcaSubmission
            )
        }

        /**
         * Returns a null-filled array of the requested size, which the platform uses when
         * unmarshalling arrays of questions.
         */
        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }

}
