/*
 * Holds one exam question with its options, attachments, and submitted and correct answers, and is
 * Parcelable so it can travel in a Bundle or Intent. The helpers compare the lowercased type
 * string to decide which answer input applies.
 */
package com.torratro.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Parcelize
data class Question (
    val title : String,
    val status : String,
    val options : List<Option>,
    val uRL : List<String>,
    val image : List<String>,
    val file : List<String>,
    val type : String,
    val point : Double,
    val _id : String,
    val subjectId : String,
    val examId : String,
    val groupId: String,
    val inPracticeExam : Boolean,
    val submittedAnswer : List<String> = listOf(),
    val submittedExtra : List<Extra> = listOf(),
    val correctAnswer : List<String> = listOf(),
    val explanation: String = "",
    val explanationExt : List<String> = listOf(),
    val notes : String = ""
) : Parcelable {

    /**
     * True for both "mcq" and "checkbox", so a checkbox question also passes this check; any other
     * type, such as "Paragraph", gives false.
     */
    fun showMultipleChoiceOption() : Boolean{
        return (type.lowercase(Locale.getDefault()) == "mcq" ||
                type.lowercase(Locale.getDefault()) == "checkbox")
    }

    fun isCheckBoxQuestion() : Boolean{
        return (type.lowercase(Locale.getDefault()) == "checkbox")
    }

    /**
     * Lowercasing first lets "Paragraph" or "PARAGRAPH" match as well.
     */
    fun showWriteArea() : Boolean{
        return (type.lowercase(Locale.getDefault()) == "paragraph")
    }
}
