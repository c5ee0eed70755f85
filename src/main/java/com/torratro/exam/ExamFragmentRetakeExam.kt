/*
 * Retakes an exam for the current user and, once the server accepts, fetches that exam again,
 * rebuilds its questions and opens the question screen. RETAKE_EXAM goes out first with the exam's
 * _id, the trimmed user id and the group id. Only a 200 reply starts the GET_EXAM request, whose
 * "data" object overwrites the exam's marking fields and question list. The exam and
 * subjectHashMap are then bundled and sent to QuestionActivity through the hosting HomeActivity.
 * The callbacks call requireContext and requireActivity, so the fragment must still be attached
 * when the replies arrive.
 */
package com.torratro.exam

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.torratro.R
import com.torratro.api.Rester
import com.torratro.exam.question.QuestionActivity
import com.torratro.home.HomeActivity
import com.torratro.model.Exam
import com.torratro.model.Option
import com.torratro.model.Question
import com.torratro.utils.D
import com.torratro.utils.Lg
import com.torratro.utils.P
import com.torratro.utils.U
import kotlinx.coroutines.launch
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

/**
 * The exam passed in is changed in place, so the caller's object ends up holding the fetched marks
 * and questions as well.
 */
internal fun ExamFragment.retakeExamRequest(exam: Exam) {
    val api: Rester.API
    api = Rester.API.RETAKE_EXAM
    Rester.execute(api, arrayOf(exam._id
        .trim(), P.getUserId(requireContext())
        .trim(), exam.groupId), Rester.ResterPack(requireContext(),
        { statusCode, jobj, _ ->
            if (statusCode == 200) {
                // The second request is launched in the fragment's lifecycleScope, which is
                // cancelled when the fragment's lifecycle is destroyed.
                lifecycleScope.launch {
                    // GET_EXAM takes only the exam id and group id, with no user id.
                    Rester.execute(Rester.API.GET_EXAM, arrayOf(exam._id, exam.groupId), Rester.ResterPack(requireContext(),
                        { code: Int, objj: JSONObject?, _: Headers? ->
                            if (code == 200 && objj != null) {
                                // Every field read below comes from this "data" object rather than
                                // from the top level of the reply.
                                val jobjj = U.getJSONObjectJ(objj, "data")
                                exam.passMark = U.getIntJ(jobjj, "passMark")
                                exam.globalPoint = U.getIntJ(jobjj, "globalPoint")
                                exam.negativeMarkPerQuestion = U.getDoubleJ(jobjj, "negativeMarkPerQuestion")
                                exam.totalMarks = U.getIntJ(jobjj, "totalMarks")
                                // The server's start time for this attempt replaces any earlier
                                // value, so a retake times from the new start.
                                exam.studentStartsAt = U.getLongJ(jobjj, "studentStartsAt")
                                // An empty "questions" array yields an empty list, and the
                                // question screen is still opened.
                                val jArr = U.getJSONArrayJ(jobjj, "questions")
                                val questions = java.util.ArrayList<Question>()
                                for (q in 0 until jArr.length()) {
                                    val obj = jArr[q] as JSONObject
                                    val title = U.getStringJ(obj, "title")
                                    val status = U.getStringJ(obj, "status")
                                    // The "options" strings serve both as the option content and
                                    // as the keys looked up in the optionType map.
                                    val imageList = U.getStringListFromJSONArrayJ(obj, "options")
                                    val urlList = U.getStringListFromJSONArrayJ(obj, "URL")
                                    val screenshotList = U.getStringListFromJSONArrayJ(obj, "image")
                                    val fileList = U.getStringListFromJSONArrayJ(obj, "file")
                                    val cType = U.getStringJ(obj, "type")
                                    // The point value is read as a double, so fractional points
                                    // such as 2.5 are kept.
                                    val number = U.getDoubleJ(obj, "point")
                                    val questionID = U.getStringJ(obj, "_id")
                                    val subjectID = U.getStringJ(obj, "subjectId")
                                    val options = ArrayList<Option>()
                                    // Option types come from the embedded "optionType" map; unknown ones are guessed from the file extension
                                    try {
                                        // If the key is missing, get throws JSONException and
                                        // control goes to the catch branch, where every option is
                                        // typed by its extension.
                                        var optionsObj = obj["optionType"] as String
                                        // The stored string may carry text around the JSON object,
                                        // so only the span from the first "{" to the last "}" is
                                        // parsed; without such a span the string is parsed as is,
                                        // and a parse failure falls through to the catch below.
                                        val braceStart = optionsObj.indexOf("{")
                                        val braceEnd = optionsObj.lastIndexOf("}")
                                        // For example, with "x{...}y" braceStart is 1, and the
                                        // substring keeps everything from that "{" through the
                                        // last "}".
                                        if (braceStart >= 0 && braceEnd > braceStart) optionsObj = optionsObj.substring(braceStart, braceEnd + 1)
                                        val optionsOBJ = JSONObject(optionsObj)
                                        // Gson turns the object into a HashMap, and the cast
                                        // treats both keys and values as strings.
                                        val optionsMap = Gson().fromJson(optionsOBJ.toString(), HashMap<*, *>::class.java) as HashMap<String, String>
                                        for (image in imageList) {
                                            val type = optionsMap[image]
                                            // The fallback matches only the exact endings ".png"
                                            // and ".jpeg", so names like "a.jpg" or "A.PNG" become
                                            // text options.
                                            if (type != null) options.add(Option(image, type)) else {
                                                if (image.endsWith(".png") || image.endsWith(".jpeg")) options.add(Option(image, "image")) else options.add(Option(image, "text"))
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        Lg.i(ExamFragment.TAG, " ${ExamFragment.TAG} optionType parse exception ${e.stackTrace} ")
                                        for (image in imageList) {
                                            if (image.endsWith(".png") || image.endsWith(".jpeg")) {
                                                options.add(Option(image, "image"))
                                            } else options.add(Option(image, "text"))
                                        }
                                    }
                                    // Each question carries the exam's examId, practice flag and
                                    // group id alongside its own fields.
                                    questions.add(Question(title, status, options, urlList, screenshotList, fileList, cType, number, questionID, subjectID, exam.examId, exam.groupId, exam.isPracticeExam))
                                }
                                // The fetched list replaces any questions the exam already held.
                                exam.questions = questions
                                val bundle = Bundle()
                                bundle.putParcelable("exam", exam)
                                // subjectHashMap belongs to the fragment and is passed along
                                // unchanged.
                                bundle.putSerializable("subject-hash-map", subjectHashMap)
                                (requireActivity() as HomeActivity).gotoActivity(QuestionActivity::class.java, Intent().putExtras(bundle))
                            } else D.showShortErrorSnackBar(b.coordinatorLayout, getString(R.string.start_exam_failed))
                        },
                        {})
                    )
                }
            } else {
                if (statusCode == 401) {
                    // On a 401 the dialog's login action dismisses the dialog and logs the user
                    // out through HomeActivity.
                    D.showDialog(requireContext(), getString(R.string.auth_error_title), getString(R.string.auth_error_message), getString(R.string.login), null, object : D.DialogActor {
                        override fun onAction(dialog: Dialog) {
                            dialog.dismiss()
                            (activity as HomeActivity?)!!.logoutApp()
                        }
                    }, null, false)
                } else {
                    // Any status other than 200 or 401 shows the same start-failed snackbar as a
                    // failed exam fetch.
                    D.showShortErrorSnackBar(b.coordinatorLayout, getString(R.string.start_exam_failed))
                }
            }
        },
        {}))
}
