/*
 * Acts as a Rester response callback. When the first request succeeds, it fetches the full exam,
 * copies its scoring fields and start time into the Exam, and builds each question into a Question
 * with typed options and a subject name. It then opens QuestionActivity with the retake-filtered
 * exam and the fragment's subject map. Subject names are looked up in the fragment's subjectMap
 * and subjectHashMap at the moment the nested response arrives. A 401 shows a login dialog that
 * logs the user out. Any other status, or a failed GET_EXAM, shows the start-exam-failed snackbar.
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
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import com.torratro.presentation.exam.question.QuestionActivity
import com.torratro.presentation.home.HomeActivity
import java.net.HttpURLConnection
import kotlinx.coroutines.launch
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the fragment whose scope, context, maps and views it uses, and the Exam it updates in
 * place. Implementing the (status, json, headers) function type lets an instance serve directly as
 * a response callback.
 */
internal class RetakeSelectedExamCallback(
    private val fragment: ExamFragment,
    private val exam: Exam
) : (Int, JSONObject?, Headers?) -> Unit {
    /**
     * Only the status decides the branch; the body and headers of this response are not read.
     */
    override fun invoke(status: Int, json: JSONObject?, responseHeaders: Headers?) {
        if (status == HttpURLConnection.HTTP_OK) {
            // The follow-up request is started from the fragment's lifecycleScope, so the
            // coroutine is cancelled along with that lifecycle.
            fragment.lifecycleScope.launch {
                // The exam is fetched by its _id and groupId, while each Question built below is
                // tagged with examId instead.
                Rester.execute(
                    Rester.API.GET_EXAM,
                    arrayOf(exam._id, exam.groupId),
                    Rester.ResterPack(
                        fragment.requireContext(),
                        { st, jsonObject, _ ->
                            if (st == HttpURLConnection.HTTP_OK && jsonObject != null) {
                                // Scoring fields are read from the nested data object and
                                // overwrite the Exam's current values before any question is
                                // built.
                                val data = U.getJSONObjectJ(jsonObject, "data")
                                exam.passMark = U.getIntJ(data, "passMark")
                                exam.globalPoint = U.getIntJ(data, "globalPoint")
                                exam.negativeMarkPerQuestion = U.getDoubleJ(data, "negativeMarkPerQuestion")
                                exam.totalMarks = U.getIntJ(data, "totalMarks")
                                // The server's start time for this attempt replaces any earlier
                                // value, so a retake times from the new start.
                                exam.studentStartsAt = U.getLongJ(data, "studentStartsAt")
                                val questions = U.getJSONArrayJ(data, "questions")
                                val list = ArrayList<Question>()
                                // Questions are added in the server's array order; an empty array
                                // leaves exam.questions as an empty list.
                                for (i in 0 until questions.length()) {
                                    val question = questions[i] as JSONObject
                                    val title = U.getStringJ(question, "title")
                                    val status = U.getStringJ(question, "status")
                                    val options = U.getStringListFromJSONArrayJ(question, "options")
                                    val url = U.getStringListFromJSONArrayJ(question, "URL")
                                    val image = U.getStringListFromJSONArrayJ(question, "image")
                                    val file = U.getStringListFromJSONArrayJ(question, "file")
                                    val type = U.getStringJ(question, "type")
                                    @Suppress("UNUSED_VARIABLE")
                                    val answer = U.getStringListFromJSONArrayJ(question, "answer")
                                    val point = U.getDoubleJ(question, "point")
                                    val _id = U.getStringJ(question, "_id")
                                    val subId = U.getStringJ(question, "subjectId")
                                    val optionsList = ArrayList<Option>()
                                    // optionType embeds a JSON map from option to its type; unknown options fall back to the file extension
                                    try {
                                        // optionType must be a String that holds a JSON object.
                                        // The substring keeps everything from the first { to the
                                        // last } inclusive, so a wrapper such as
                                        // x{"a.png":"image"}y parses only the braced part. A
                                        // missing brace makes an index -1, and then substring or
                                        // JSONObject throws, which lands in the catch.
                                        val optionType = question.get("optionType") as String
                                        val jSONObject = JSONObject(
                                            optionType.substring(
                                                optionType.indexOf("{"),
                                                optionType.lastIndexOf("}") + 1
                                            )
                                        )
                                        // Gson turns the object into a map keyed by option text,
                                        // so each option is looked up by its exact string.
                                        val jMap =
                                            Gson().fromJson(jSONObject.toString(), HashMap::class.java) as HashMap<String, String>
                                        options.forEach {
                                            val optType = jMap[it]
                                            // An option found in the map takes the server's type.
                                            // Otherwise only .png or .jpeg endings count as image,
                                            // so a.png becomes image and a.jpg becomes text.
                                            optType?.let { knownType ->
                                                optionsList.add(Option(it, knownType))
                                            }
                                                ?: if (it.endsWith(".png") || it.endsWith(".jpeg"))
                                                    optionsList.add(Option(it, "image"))
                                                else
                                                    optionsList.add(Option(it, "text"))

                                        }
                                    } catch (e: Exception) {
                                        // Any failure to read or parse optionType is caught here; the
                                        // whole question then falls back to typing its options by file extension.
                                        Lg.i(
                                            ExamFragment.TAG,
                                            " " + ExamFragment.TAG + " optionType parse exception " + e.stackTrace + " "
                                        )
                                        options.forEach {
                                            // endsWith is case-sensitive here, so photo.PNG is
                                            // typed as text.
                                            if (it.endsWith(".png") || it.endsWith(".jpeg"))
                                                optionsList.add(Option(it, "image"))
                                            else
                                                optionsList.add(Option(it, "text"))
                                        }
                                    }
                                    // Each Question also carries the exam's examId, groupId and
                                    // practice flag, which ties it to this exam.
                                    list.add(
                                        Question(
                                            title,
                                            status,
                                            optionsList,
                                            url,
                                            image,
                                            file,
                                            type,
                                            point,
                                            _id,
                                            subId,
                                            exam.examId,
                                            exam.groupId,
                                            exam.isPracticeExam
                                        )
                                    )
                                }
                                // Names come from subjectMap first and subjectHashMap second. When
                                // neither holds the subjectId, subjectName keeps whatever value
                                // Question gave it.
                                list.forEach { question ->
                                    if (fragment.subjectMap.containsKey(question.subjectId))
                                        question.subjectName = fragment.subjectMap[question.subjectId]!!
                                    else if (fragment.subjectHashMap.containsKey(question.subjectId))
                                        question.subjectName = fragment.subjectHashMap[question.subjectId]!!.name
                                }
                                // The list must be on the exam before filterQuestionsForRetake
                                // runs, because that call receives this same exam object.
                                exam.questions = list
                                val bundle = Bundle()
                                // The bundle carries filterQuestionsForRetake's result under
                                // "exam", not necessarily the full exam, and the fragment's
                                // subjectHashMap under "subject-hash-map".
                                bundle.putParcelable("exam", fragment.filterQuestionsForRetake(exam))
                                bundle.putSerializable("subject-hash-map", fragment.subjectHashMap)
                                (fragment.requireActivity() as HomeActivity).gotoActivity(
                                    QuestionActivity::class.java,
                                    Intent().putExtras(bundle)
                                )
                            } else {
                                // A non-200 status or a null body from GET_EXAM ends here, with
                                // the same snackbar as a failed outer request.
                                D.showShortErrorSnackBar(
                                    fragment.b.coordinatorLayout,
                                    fragment.getString(R.string.start_exam_failed)
                                )
                            }

                        },
                        {}
                    )
                )
            }
        } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // A 401 shows a dialog with a single login action; pressing it dismisses the dialog
            // and calls logoutApp on the hosting HomeActivity.
            D.showDialog(fragment.requireContext(),
                fragment.getString(R.string.auth_error_title),
                fragment.getString(R.string.auth_error_message),
                fragment.getString(R.string.login),
                null,
                object : D.DialogActor {
                    override fun onAction(dialog: Dialog) {
                        dialog.dismiss()
                        (fragment.activity as HomeActivity).logoutApp()
                    }
                },
                null,
                false
            )
        } else
            D.showShortErrorSnackBar(
                fragment.b.coordinatorLayout,
                fragment.getString(R.string.start_exam_failed)
            )
    }
}
