/*
 * Runs the start-exam flow for an ExamFragment by chaining two Rester calls inside the fragment's
 * lifecycleScope. START_EXAM goes first, and GET_EXAM for the same exam id and group id follows
 * only when START_EXAM answers 200 or 409. The GET_EXAM data object is copied onto the passed Exam
 * in place (marks, points, start time). Its questions array becomes Question objects whose options
 * get a type from an optionType map or from the option's file suffix. The filled Exam and the
 * fragment's subjectHashMap are then bundled and handed to HomeActivity.gotoActivity for
 * QuestionActivity, while a 401 opens a login dialog that logs out and other statuses show an
 * error snackbar.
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
import com.torratro.utils.U
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Starts the exam, then loads its questions and opens [QuestionActivity].
 * A 409 response to the start request is handled the same way as 200.
 */
internal fun startExamRequest(fragment: ExamFragment, exam: Exam) {
    // Tying the coroutine to the fragment's lifecycleScope means the work is cancelled when the
    // fragment's lifecycle is destroyed.
    fragment.lifecycleScope.launch {
        // requireContext throws if the fragment is not attached at this moment, so this line fails
        // before any request is sent.
        val context = fragment.requireContext()

        // Both path arguments are the exam's _id and groupId, and the second lambda of the
        // ResterPack is left empty, so only the first lambda reacts to a response.
        Rester
                .execute(
                        Rester.API.START_EXAM,
                        arrayOf(exam._id, exam.groupId),
                        Rester.ResterPack(
                                context,
                                { status, _, _ ->
                                    when (status) {
                                        // Both codes lead to the same GET_EXAM call, so a repeated
                                        // start request still loads the questions.
                                        200, 409 -> {
                                            // The second request runs in its own coroutine on the
                                            // same lifecycleScope, so it too is cancelled with the
                                            // fragment.
                                            fragment.lifecycleScope.launch {
                                                // The context is fetched again here instead of
                                                // reusing the one captured above, so a fragment
                                                // detached by now makes requireContext throw.
                                                Rester.execute(
                                                        Rester.API.GET_EXAM,
                                                        arrayOf(exam._id, exam.groupId),
                                                        Rester.ResterPack(fragment.requireContext(),
                                                                { status2, body2, _ ->
                                                                    when {
                                                                        // A 200 with a null body is not accepted here; it
                                                                        // falls to the else branch and shows the same
                                                                        // start_exam_failed snackbar as any other status.
                                                                        status2 == 200 && body2 != null -> {
                                                                            // Every exam field below is read from this nested
                                                                            // "data" object, not from the top level of the body.
                                                                            val examData = U.getJSONObjectJ(body2, "data")
                                                                            exam.passMark = U.getIntJ(examData, "passMark")
                                                                            exam.globalPoint = U.getIntJ(examData, "globalPoint")
                                                                            exam.negativeMarkPerQuestion = U.getDoubleJ(examData, "negativeMarkPerQuestion")
                                                                            exam.totalMarks = U.getIntJ(examData, "totalMarks")
                                                                            //keep an existing start time, otherwise take the server's
                                                                            if (exam.studentStartsAt == null)
                                                                                exam.studentStartsAt = U.getLongJ(examData, "studentStartsAt")

                                                                            // Question order in the built list follows the order
                                                                            // of this array, since the loop walks it from index
                                                                            // 0 upward.
                                                                            val questionsJSONArray = U.getJSONArrayJ(examData, "questions")
                                                                            val questionList = ArrayList<Question>()
                                                                            for (i in 0 until questionsJSONArray.length()) {
                                                                                // Each array element is cast straight to JSONObject,
                                                                                // outside the try block below.
                                                                                val questionJSONObject = questionsJSONArray[i] as JSONObject
                                                                                val questionTitle = U.getStringJ(questionJSONObject, "title")
                                                                                // This local status is the question's own status
                                                                                // string and shadows the outer response status code
                                                                                // inside the loop.
                                                                                val status = U.getStringJ(questionJSONObject, "status")
                                                                                val options = U.getStringListFromJSONArrayJ(questionJSONObject, "options")
                                                                                val urlList = U.getStringListFromJSONArrayJ(questionJSONObject, "URL")
                                                                                val imageList = U.getStringListFromJSONArrayJ(questionJSONObject, "image")
                                                                                val fileList = U.getStringListFromJSONArrayJ(questionJSONObject, "file")
                                                                                val questionType = U.getStringJ(questionJSONObject, "type")
                                                                                val point = U.getDoubleJ(questionJSONObject, "point")
                                                                                val questionId = U.getStringJ(questionJSONObject, "_id")
                                                                                val subjectId = U.getStringJ(questionJSONObject, "subjectId")

                                                                                val optionList = ArrayList<Option>()

                                                                                try {
                                                                                    // A missing "optionType" key makes the get throw
                                                                                    // JSONException and a non-string value fails the
                                                                                    // cast, and either case jumps to the suffix-based
                                                                                    // catch.
                                                                                    val jsonString = questionJSONObject["optionType"] as String
                                                                                    // Only the text from the first "{" to the last "}"
                                                                                    // is parsed, so anything around the JSON object in
                                                                                    // the optionType string is dropped. If either brace
                                                                                    // is missing, the substring call throws and the
                                                                                    // file-extension guess in the catch is used instead.
                                                                                    val json = JSONObject(jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1))
                                                                                    // The map is keyed by option text. For example, with
                                                                                    // options ["a.png", "Paris"] and optionType
                                                                                    // '{"a.png":"image"}', "a.png" maps to "image" and
                                                                                    // "Paris" has no entry.
                                                                                    val mMap = Gson().fromJson<HashMap<String, String>>(json.toString(), HashMap::class.java)

                                                                                    // Options are visited in their server order, so
                                                                                    // optionList keeps the same order as the options
                                                                                    // array.
                                                                                    options.forEach {
                                                                                        val optionType = mMap[it]
                                                                                        // A type from the map is used as given. Only options
                                                                                        // absent from the map fall back to the suffix check,
                                                                                        // so in the example "Paris" becomes "text".
                                                                                        if (optionType != null) {
                                                                                            optionList.add(Option(it, optionType))
                                                                                        } else {
                                                                                            // The suffix check is case-sensitive and matches
                                                                                            // only ".png" and ".jpeg"; any other ending gives
                                                                                            // "text".
                                                                                            if (it.endsWith(".png") || it.endsWith(".jpeg"))
                                                                                                optionList.add(Option(it, "image"))
                                                                                            else
                                                                                                optionList.add(Option(it, "text"))
                                                                                        }
                                                                                    }
                                                                                } catch (e: Exception) {
                                                                                    // When the optionType string cannot be read or
                                                                                    // parsed, every option is typed by suffix alone. For
                                                                                    // example, ["x.jpeg", "42"] gives "image" for the
                                                                                    // first and "text" for the second.
                                                                                    options.forEach {
                                                                                        if (it.endsWith(".png") || it.endsWith(".jpeg"))
                                                                                            optionList.add(Option(it, "image"))
                                                                                        else
                                                                                            optionList.add(Option(it, "text"))
                                                                                    }
                                                                                }

                                                                                // Besides the parsed fields, every question carries
                                                                                // the exam's examId, groupId and isPracticeExam
                                                                                // values, copied from the Exam passed in.
                                                                                questionList.add(Question(
                                                                                        questionTitle,
                                                                                        status,
                                                                                        optionList,
                                                                                        urlList,
                                                                                        imageList,
                                                                                        fileList,
                                                                                        questionType,
                                                                                        point,
                                                                                        questionId,
                                                                                        subjectId,
                                                                                        exam.examId,
                                                                                        exam.groupId,
                                                                                        exam.isPracticeExam))
                                                                            }
                                                                            // Assigning the new list replaces any questions the
                                                                            // Exam held before, so repeated calls do not append.
                                                                            exam.questions = questionList

                                                                            /**
                                                                             * bundle with 'exam' object and 'subjectHashMap'
                                                                             */
                                                                            val examBundle = Bundle()
                                                                            // The Exam goes in as a Parcelable with everything
                                                                            // set above, including questions and the possibly
                                                                            // preserved studentStartsAt.
                                                                            examBundle.putParcelable("exam", exam)
                                                                            // The fragment's subjectHashMap is passed as a
                                                                            // Serializable under its own key next to the exam.
                                                                            examBundle.putSerializable("subject-hash-map", fragment.subjectHashMap)

                                                                            (fragment.requireActivity() as HomeActivity).gotoActivity(QuestionActivity::class.java, Intent().putExtras(examBundle))
                                                                        }
                                                                        else ->
                                                                            D.showShortErrorSnackBar(
                                                                                    fragment.b.coordinatorLayout, fragment.getString(R.string.start_exam_failed)
                                                                            )
                                                                    }
                                                                },
                                                                {
                                                                    //no failure callback
                                                                }
                                                        )
                                                )
                                            }
                                        }
                                        // An authentication failure on START_EXAM stops the flow
                                        // here, and GET_EXAM is never called.
                                        401 -> {
                                            // The single action button is labelled with the login
                                            // string, and its actor below is the only code run
                                            // when it is pressed.
                                            D.showDialog(
                                                    fragment.requireContext(), fragment.getString(R.string.auth_error_title),
                                                    fragment.getString(R.string.auth_error_message),
                                                    fragment.getString(R.string.login),
                                                    null,
                                                    object : D.DialogActor {
                                                        // Does the same as ViewExamResultLogoutAction: the
                                                        // dialog is dismissed first, then the host
                                                        // HomeActivity logs the app out.
                                                        override fun onAction(dialog: Dialog) {
                                                            dialog.dismiss()
                                                            (fragment.activity as HomeActivity).logoutApp()
                                                        }

                                                    },
                                                    null,
                                                    false
                                            )
                                        }
                                        else -> {
                                            // Any status other than 200, 409 or 401, for example
                                            // 500, ends the flow with this snackbar on the
                                            // fragment's coordinator layout.
                                            D.showShortErrorSnackBar(fragment.b.coordinatorLayout, fragment.getString(R.string.start_exam_failed))
                                        }
                                    }
                                },
                                { //no failure callback
                                }
                        )
                )
    }

}
