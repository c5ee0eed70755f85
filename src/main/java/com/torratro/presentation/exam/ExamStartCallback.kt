/*
 * Reacts to the result of an exam-start request. On success it launches a second request in the
 * fragment's lifecycleScope to fetch the full exam, then writes the reply into the same Exam
 * object it was built with. It turns each question into a Question, filters the list through the
 * fragment, and sends the exam and the fragment's subject map to QuestionActivity through
 * HomeActivity. The fragment must still be attached when each callback runs, since the code calls
 * requireContext and requireActivity.
 */
package com.torratro.presentation.exam

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.Option
import com.torratro.domain.models.old.Question
import com.torratro.domain.utils.D
import com.torratro.domain.utils.U
import com.torratro.presentation.exam.question.QuestionActivity
import com.torratro.presentation.home.HomeActivity
import kotlinx.coroutines.launch
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles the start-exam response. On 200 or 409 it loads the exam and its
 * questions and opens QuestionActivity; on 401 it asks the user to log in
 * again; any other status shows an error SnackBar.
 */
class ExamStartCallback(
    private val fragment: ExamFragment,
    private val exam: Exam
) : ((Int, JSONObject?, Headers?) -> Unit) {

    /**
     * Headers are never read, and data is read only in the final error branch; a 409 takes exactly
     * the same path as a 200.
     */
    override fun invoke(status: Int, data: JSONObject?, headers: Headers?) {
        if (status == 200 || status == 409) {
            // The follow-up request runs in a coroutine tied to the fragment's lifecycle rather
            // than directly inside this callback.
            fragment.lifecycleScope.launch {
                Rester.execute(
                    Rester.API.GET_EXAM,
                    arrayOf(exam._id, exam.groupId),
                    Rester.ResterPack(fragment.requireContext(), apiCb = { questionStatus, questionData, _ ->
                        if (questionStatus == 200 && questionData != null) {
                            // The fields below are written straight onto the shared Exam instance,
                            // so the parcel put in the Bundle later carries these values.
                            val examJsonData = U.getJSONObjectJ(questionData, "data")
                            exam.passMark = U.getIntJ(examJsonData, "passMark")
                            exam.globalPoint = U.getIntJ(examJsonData, "globalPoint")
                            exam.negativeMarkPerQuestion =
                                U.getDoubleJ(examJsonData, "negativeMarkPerQuestion")
                            exam.totalMarks = U.getIntJ(examJsonData, "totalMarks")

                            // A start time already on the exam is kept, and only a missing one is
                            // taken from the reply.
                            if (exam.studentStartsAt == null) {
                                exam.studentStartsAt = U.getLongJ(examJsonData, "studentStartsAt")
                            }

                            // Each element of the questions array is cast to JSONObject, and the
                            // resulting Question list keeps the server's order.
                            val jsonArray = U.getJSONArrayJ(examJsonData, "questions")
                            val jsonList = ArrayList<Question>()

                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.get(i) as JSONObject
                                val title = U.getStringJ(jsonObject, "title")
                                // This local status shadows the invoke parameter of the same name
                                // for the rest of the loop body.
                                val status = U.getStringJ(jsonObject, "status")
                                // These option strings are matched as keys against the optionType
                                // map below to decide each option's type.
                                val optionsMap =
                                    U.getStringListFromJSONArrayJ(jsonObject, "options")
                                val qUrlNotes =
                                    U.getStringListFromJSONArrayJ(jsonObject, "URL")
                                val images =
                                    U.getStringListFromJSONArrayJ(jsonObject, "image")
                                val files =
                                    U.getStringListFromJSONArrayJ(jsonObject, "file")
                                val questionType = U.getStringJ(jsonObject, "type")
                                val point = U.getDoubleJ(jsonObject, "point")
                                val questionId = U.getStringJ(jsonObject, "_id")
                                val subjectId = U.getStringJ(jsonObject, "subjectId")

                                val validOptionsList = ArrayList<Option>()
                                try {
                                    // The optionType value is a string that holds a JSON object
                                    // somewhere inside it; only the text from the first "{" to the
                                    // last "}" is parsed. If either brace is missing or they are
                                    // out of order, a JSONException is thrown; only a
                                    // JSONException falls back to guessing option types from file
                                    // extensions.
                                    val optionsArrayString = jsonObject.get("optionType").toString()
                                    val optionStartIndex = optionsArrayString.indexOf("{")
                                    val optionLastIndex = optionsArrayString.lastIndexOf("}")
                                    if (optionStartIndex < 0 || optionLastIndex < optionStartIndex) {
                                        throw JSONException("optionType holds no JSON object")
                                    }
                                    // For example, optionType text [{"A":"text"}] has "{" at index
                                    // 1 and "}" at index 12, so substring(1, 13) parses
                                    // {"A":"text"}.
                                    val optionMapJson = JSONObject(
                                        optionsArrayString.substring(
                                            optionStartIndex,
                                            optionLastIndex + 1
                                        )
                                    )
                                    val map = Gson().fromJson(
                                        optionMapJson.toString(),
                                        HashMap::class.java
                                    ) as HashMap<String, String>
                                    // The map lookup wins; otherwise the extension decides, so
                                    // "x.png" becomes image while "x.jpg" or "X.PNG" becomes text,
                                    // because the checks are case-sensitive and cover only .png
                                    // and .jpeg.
                                    for (option in optionsMap) {
                                        val type: String? = map[option]
                                        if (type != null) {
                                            validOptionsList.add(Option(option, type))
                                        } else if (option.endsWith(".png") || option.endsWith(".jpeg")) {
                                            validOptionsList.add(Option(option, "image"))
                                        } else {
                                            validOptionsList.add(Option(option, "text"))
                                        }
                                    }
                                } catch (jsonException: JSONException) {
                                    // The fallback applies the same extension rule to every
                                    // option, so every option is typed even when optionType cannot
                                    // be parsed.
                                    for (option in optionsMap) {
                                        if (option.endsWith(".png") || option.endsWith(".jpeg")) {
                                            validOptionsList.add(Option(option, "image"))
                                        } else {
                                            validOptionsList.add(Option(option, "text"))
                                        }
                                    }
                                }

                                // Every question is stamped with the exam's examId, groupId and
                                // practice flag, even though the request above used exam._id.
                                jsonList.add(
                                    Question(
                                        title = title,
                                        status = status,
                                        options = validOptionsList,
                                        uRL = qUrlNotes,
                                        image = images,
                                        file = files,
                                        type = questionType,
                                        point = point,
                                        _id = questionId,
                                        subjectId = subjectId,
                                        examId = exam.examId,
                                        groupId = exam.groupId,
                                        inPracticeExam = exam.isPracticeExam
                                    )
                                )
                            }

                            // Filtering is left to the fragment, and the result replaces
                            // exam.questions, so QuestionActivity receives only the filtered list.
                            val filterJsonList = fragment.filterQuestionList(exam, jsonList)
                            exam.questions = filterJsonList

                            // The keys "exam" and "subject-hash-map" are what the receiving screen
                            // must read; the exam goes in as a Parcelable and the subject map as a
                            // Serializable.
                            val extras = Bundle().apply {
                                putParcelable("exam", exam)
                                putSerializable(
                                    "subject-hash-map",
                                    fragment.subjectHashMap
                                )
                            }

                            val examIntent = Intent().putExtras(extras)
                            (fragment.requireActivity() as HomeActivity).gotoActivity(
                                QuestionActivity::class.java,
                                examIntent
                            )
                        } else {
                            // Any non-200 status or a null body from the exam fetch ends here with
                            // the generic start failure message.
                            D.showShortErrorSnackBar(
                                fragment.b.coordinatorLayout,
                                fragment.getString(
                                    R.string.start_exam_failed
                                )
                            )
                        }
                    }, { })
                )
            }
        } else if (status == 401) {
            // The dialog offers a single login action, and the user must press it to move on.
            D.showDialog(
                fragment.requireContext(),
                fragment.getString(
                    R.string.auth_error_title
                ),
                fragment.getString(
                    R.string.auth_error_message
                ),
                fragment.getString(R.string.login),
                null,
                object : D.DialogActor {
                    override fun onAction(dialog: Dialog) {
                        // The dialog is dismissed before logoutApp runs, so it does not outlive
                        // the session it reports on.
                        dialog.dismiss()
                        (fragment.activity as HomeActivity).logoutApp()
                    }
                },
                null,
                false
            )
        } else {
            // Any exception while reading the error body is swallowed so that the generic message
            // below still appears.
            try {
                val response = U.getJSONObjectJNullable(data, "errors", null)
                if (response != null) {
                    val message = U.getStringJ(response, "title")
                    // An empty title is treated as no message and falls through to the generic
                    // text.
                    if (message.isNotEmpty()) {
                        D.showShortErrorSnackBar(fragment.b.coordinatorLayout, message)
                        // Returning here stops the generic SnackBar from being shown on top of the
                        // server's message.
                        return
                    }
                }
            } catch (e: Exception) {
            }
            // Reached when data has no errors object, the title is empty or parsing failed.
            D.showShortErrorSnackBar(fragment.b.coordinatorLayout, fragment.getString(R.string.start_exam_failed))
        }
    }
}
