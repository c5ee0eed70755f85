/*
 * Fetches the student's courses and subjects, rebuilds subjectMap from them, then regroups the
 * exam result's answers by subject and reopens QuestionActivity with the result. The request
 * callback does all the work: responses 200 and 409 are parsed the same way, and nothing happens
 * for any other code. Navigation runs only when the result has at least one answer, so a null or
 * empty answer list leaves the screen as it is.
 */
package com.torratro.presentation.exam.question

import android.content.Intent
import android.os.Bundle

import com.torratro.data.api.Rester
import com.torratro.domain.models.old.ExamResult
import com.torratro.domain.models.old.Question
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import com.torratro.presentation.exam.toExamCourse
import com.torratro.presentation.exam.toListOfExamCourseDto

internal fun QuestionActivity.loadSubjectsAndGotoResult(subjectMap: MutableMap<String, String>, examResult: ExamResult) {

    Rester.execute(
        Rester.API.GET_STUDENT_COURSE_AND_SUBJECT, arrayOf(), Rester.ResterPack(
            context = this,
            { resCode, res, _ ->
                if (resCode == 200 || resCode == 409) {
                    val courses = U.getJSONArrayJ(res!!, "data").toListOfExamCourseDto().map { it.toExamCourse() }
                    // Cleared first so the map holds only ids from this response; a subject listed
                    // under two courses just overwrites its own entry.
                    subjectMap.clear()
                    courses.forEach { course ->
                        course.subjects.forEach { subject ->
                            subjectMap[subject.id] = subject.name
                        }
                    }
                    if (examResult.answers != null && examResult.answers!!.isNotEmpty()) {
                        val updatedQuestionList = mutableListOf<Question>()
                        // Group answers by subject and number them within each subject
                        examResult.answers!!.let { list ->
                            list.filter { it.subjectId != "" }.map { it.subjectId }.distinct().forEach { subjectId ->
                                val subjectWiseQuestion = list.filter { it.subjectId == subjectId }
                                // Example: answers with subject ids A, B, A, "" become A(1/2),
                                // A(2/2), B(1/1), then the blank-id answer last; subjects follow
                                // the order they first appear.
                                subjectWiseQuestion.forEachIndexed { index, question ->
                                    val questionNumber = index + 1
                                    // Fills the name only when it is blank, so an existing name
                                    // wins, and the label below uses the filled name.
                                    if (question.subjectName.trim().isBlank() && subjectMap.containsKey(question.subjectId)) question.subjectName = subjectMap[question.subjectId]!!
                                    question.subjectWiseCount = "${question.subjectName}(${questionNumber}/${subjectWiseQuestion.size})"
                                    updatedQuestionList.add(question)
                                }
                            }
                            updatedQuestionList.addAll(list.filter { it.subjectId == "" })
                        }
                        examResult.answers = updatedQuestionList.also {
                            it.forEach { ques ->
                                Lg.d("CHECK_ANS", ques.toString())
                            }
                            Lg.d("__SKIPPED__", "QA_1336_" + examResult.skippedAnswer)
                        }
                        gotoPage(QuestionActivity::class.java, Intent().putExtras(Bundle().also {
                            it.putParcelable("exam_result", examResult)
                            it.putSerializable("subject-hash-map", vm.subjectHashMap)
                        }))
                    }
                }
            }
        )
    )
}
