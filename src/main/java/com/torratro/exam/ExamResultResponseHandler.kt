package com.torratro.exam

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.torratro.R
import com.torratro.exam.question.QuestionActivity
import com.torratro.home.HomeActivity
import com.torratro.model.Exam
import com.torratro.model.ExamResult
import com.torratro.model.Extra
import com.torratro.model.Option
import com.torratro.model.Question
import com.torratro.utils.D
import com.torratro.utils.Lg
import com.torratro.utils.U
import java.net.HttpURLConnection
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles the view-result reply for one exam and opens the question review screen from the given
 * fragment.
 */
internal class ExamResultResponseHandler(
    private val exam: Exam,
    private val fragment: ExamFragment
) : (Int, JSONObject?, Headers?) -> Unit {
    override fun invoke(responseCode: Int, response: JSONObject?, header: Headers?) {
        // Only a 200 with a body is parsed. A 401 asks the user to log in again. Any other case,
        // including a 200 with no body, falls to the error branch below.
        if (responseCode == HttpURLConnection.HTTP_OK && response != null) {
            val data = U.getJSONObjectJ(response, "data")

            val examResult = U.getJSONObjectJ(data, "examResult")
            val id: String = U.getStringJ(examResult, "_id")
            val marksObtained: Double = U.getDoubleJ(examResult, "marksObtained")
            val negativeMarksObtained: Double = U.getDoubleJ(examResult, "negativeMarks")
            val studentId: String = U.getStringJ(examResult, "studentId")
            val examId: String = U.getStringJ(examResult, "examId")
            val groupId: String = U.getStringJ(examResult, "groupId")
            val startsAt: Long = U.getLongJ(examResult, "startsAt")
            val submittedAt: Long = U.getLongJ(examResult, "submittedAt")
            val rank: Int = U.getIntJ(examResult, "rank")

            val examOnResult = U.getJSONObjectJ(data, "exam")
            val isPractice: Boolean = U.getBooleanJ(examOnResult, "isPracticeExam")
            val title: String = U.getStringJ(examOnResult, "title")
            val passMark: Double = U.getDoubleJ(examOnResult, "passMark")
            val globalPoint: Double = U.getDoubleJ(examOnResult, "globalPoint")
            val negativeMarkPerQuestion: Double =
                U.getDoubleJ(examOnResult, "negativeMarkPerQuestion")
            val totalMarks: Double = U.getDoubleJ(examOnResult, "totalMarks")

            val answers = U.getJSONArrayJ(examResult, "answers")
            val questions: MutableList<Question> = mutableListOf()
            val questionIds = mutableListOf<String>()

            var skipped = 0
            var pending = 0
            var mistake = 0
            var obtainedMarks = 0.0

            // Each entry must be a JSON object; the cast throws ClassCastException otherwise, and
            // nothing here catches it.
            for (i in 0 until answers.length()) {
                val ans = answers[i] as JSONObject

                val ansSheet: MutableList<String> = mutableListOf()
                val answerArray = U.getJSONArrayJ(ans, "answer")
                // The answer may arrive as an array of choices or as one string. When the array is
                // empty, the plain string form is read instead, so ansSheet always gets at least
                // one entry.
                if (answerArray.length() != 0) {
                    for (j in 0 until answerArray.length()) {
                        ansSheet.add(answerArray.getString(j))
                    }
                } else {
                    ansSheet.add(U.getStringJ(ans, "answer"))
                }
                val extraSheets: MutableList<Extra> = mutableListOf()
                val extraArray = U.getJSONArrayJ(ans, "extra")
                for (j in 0 until extraArray.length()) {
                    val extra = extraArray[j] as JSONObject
                    val name = U.getStringJ(extra, "name")
                    val type = U.getStringJ(extra, "type")
                    val key = U.getStringJ(extra, "key")
                    val evaluatedKey = U.getStringJ(extra, "evaluatedKey")
                    extraSheets.add(Extra(name, key, evaluatedKey, type))
                }

                val obtainedForQuestion: Double = U.getDoubleJ(ans, "marks")
                // The first matching branch wins, so each answer lands in exactly one of skipped,
                // pending or mistake.
                when {
                    ansSheet.isEmpty() -> {
                        skipped += 1
                    }
                    // Positive marks count as pending. Zero or negative marks count as a mistake
                    // and are added to obtainedMarks, so obtainedMarks sums only non-positive
                    // marks. For example, marks of -0.25 and -0.5 give mistake 2 and obtainedMarks
                    // -0.75.
                    obtainedForQuestion > 0.0 -> {
                        pending += 1
                    }
                    else -> {
                        mistake += 1
                        obtainedMarks += obtainedForQuestion
                    }
                }

                val question = U.getJSONObjectJ(ans, "questionId")
                val questionTitle: String = U.getStringJ(question, "title")
                val questionStatus: String = U.getStringJ(question, "status")
                val options: List<String> = U.getStringListFromJSONArrayJ(question, "options")
                val file: List<String> = U.getStringListFromJSONArrayJ(question, "file")
                val image: List<String> = U.getStringListFromJSONArrayJ(question, "image")
                val optionTypes: MutableList<Option> = mutableListOf()
                val URL: List<String> = U.getStringListFromJSONArrayJ(question, "URL")
                val type: String = U.getStringJ(question, "type")
                val questionId: String = U.getStringJ(question, "_id")
                val subjectId: String = U.getStringJ(question, "subjectId")
                val explanation = U.getStringJ(question, "explanation")
                val explanationExt = U.getStringListFromJSONArrayJ(question, "explanationExt")
                val correctAnswer: MutableList<String> = mutableListOf()
                val answerArray2 = U.getJSONArrayJ(question, "answer")
                for (j in 0 until answerArray2.length()) {
                    try {
                        // Entries that are not strings are dropped, so correctAnswer can be
                        // shorter than the server array.
                        correctAnswer.add(answerArray2[j] as String)
                    } catch (_: ClassCastException) {
                    }
                }

                /*
                optionTypes
                 */
                try {
                    // optionType arrives as a string. Only the text from the first "{" through the
                    // last "}" is parsed as JSON, which drops anything around the object.
                    val optionTypeString = question.get("optionType") as String
                    val cleanOptionType = optionTypeString.substring(
                        optionTypeString.indexOf("{"), optionTypeString.lastIndexOf("}") + 1
                    )
                    val ot = JSONObject(cleanOptionType)
                    // The parsed object becomes a map from option text to type, so the lookup
                    // below needs the exact option string.
                    val optionType = Gson().fromJson(ot.toString(), HashMap::class.java) as HashMap<String, String>
                    for (o in options) {
                        // An option missing from the map is typed by its extension: ".png" or
                        // ".jpeg" gives "image", and anything else, for example "a.jpg", gives
                        // "text".
                        val k = optionType[o]
                        if (k != null) {
                            optionTypes.add(Option(o, k))
                        } else {
                            when {
                                o.endsWith(".png") -> optionTypes.add(Option(o, "image"))
                                o.endsWith(".jpeg") -> optionTypes.add(Option(o, "image"))
                                else -> optionTypes.add(Option(o, "text"))
                            }
                        }
                    }


                } catch (e: JSONException) {
                    // When optionType cannot be parsed, that is only logged. Every option of this
                    // question is then typed by extension alone, using the same rule as above.
                    Lg.i(
                        ExamFragment.TAG,
                        " ${ExamFragment.TAG} optionType parse exception ${e.stackTrace} "
                    )
                    // derive each option's type from its file extension
                    for (o in options) {
                        when {
                            o.endsWith(".png") || o.endsWith(".jpeg") -> {
                                optionTypes.add(Option(o, "image"))
                            }

                            else -> {
                                optionTypes.add(Option(o, "text"))
                            }
                        }
                    }
                }

                val notes = U.getStringJ(ans, "notes")
                /*
                optionTypes
                 */

                questionIds.add(questionId)
                questions.add(
                    Question(
                        title = questionTitle,
                        status = questionStatus,
                        options = optionTypes,
                        URL = URL,
                        image = image,
                        file = file,
                        type = type,
                        _id = questionId,
                        subjectId = subjectId,
                        examId = examId,
                        groupId = groupId,
                        isPracticeQuestion = isPractice,
                        answers = ansSheet,
                        extraSheets = extraSheets,
                        correctAnswers = correctAnswer,
                        explanation = explanation,
                        explanationExt = explanationExt,
                        obtainedMarks = obtainedForQuestion,
                        notes = notes,
                    )
                )
            }

            // Exam questions that have no entry in answers are added as skipped, with no answers
            // and 0.0 marks. Answered questions come first in server order, then the unanswered
            // ones.
            val questionsGlobal = U.getJSONArrayJ(examOnResult, "questions")
            for (i in 0 until questionsGlobal.length()) {
                val jq = questionsGlobal[i] as JSONObject
                val question = U.getJSONObjectJ(jq, "question")
                val questionId = U.getStringJ(question, "_id")
                // questionIds was filled from the answered loop, so this loop must run after it.
                if (!questionIds.contains(questionId)) {
                    skipped += 1
                    val questionTitle: String = U.getStringJ(question, "title")
                    val questionStatus: String = U.getStringJ(question, "status")
                    val options: List<String> = U.getStringListFromJSONArrayJ(question, "options")
                    val file: List<String> = U.getStringListFromJSONArrayJ(question, "file")
                    val image: List<String> = U.getStringListFromJSONArrayJ(question, "image")
                    val optionTypes: MutableList<Option> = mutableListOf()
                    val URL: List<String> = U.getStringListFromJSONArrayJ(question, "URL")
                    val type: String = U.getStringJ(question, "type")
                    val subjectId: String = U.getStringJ(question, "subjectId")
                    val explanation = U.getStringJ(question, "explanation")
                    val explanationExt = U.getStringListFromJSONArrayJ(question, "explanationExt")
                    val correctAnswer: MutableList<String> = mutableListOf()
                    val answerArray = U.getJSONArrayJ(question, "answer")
                    for (j in 0 until answerArray.length()) {
                        try {
                            correctAnswer.add(answerArray[j] as String)
                        } catch (_: ClassCastException) {
                        }
                    }

                    /*
                    optionTypes
                     */
                    try {
                        val optionTypeString = question.get("optionType") as String
                        val cleanOptionType = optionTypeString.substring(
                            optionTypeString.indexOf("{"), optionTypeString.lastIndexOf("}") + 1
                        )
                        val ot = JSONObject(cleanOptionType)
                        val optionType = Gson().fromJson(ot.toString(), HashMap::class.java) as HashMap<String, String>
                        for (o in options) {
                            val k = optionType[o]
                            if (k != null) {
                                optionTypes.add(Option(o, k))
                            } else {
                                when {
                                    o.endsWith(".png") -> optionTypes.add(Option(o, "image"))
                                    o.endsWith(".jpeg") -> optionTypes.add(Option(o, "image"))
                                    else -> optionTypes.add(Option(o, "text"))
                                }
                            }
                        }


                    } catch (e: JSONException) {
                        Lg.i(
                            ExamFragment.TAG,
                            " ${ExamFragment.TAG} optionType parse exception ${e.stackTrace} "
                        )
                        // derive each option's type from its file extension
                        for (o in options) {
                            when {
                                o.endsWith(".png") || o.endsWith(".jpeg") -> {
                                    optionTypes.add(Option(o, "image"))
                                }

                                else -> {
                                    optionTypes.add(Option(o, "text"))
                                }
                            }
                        }
                    }
                    /*
                    optionTypes
                     */

                    questions.add(
                        Question(
                            title = questionTitle,
                            status = questionStatus,
                            options = optionTypes,
                            URL = URL,
                            image = image,
                            file = file,
                            type = type,
                            _id = questionId,
                            subjectId = subjectId,
                            examId = examId,
                            groupId = groupId,
                            isPracticeQuestion = isPractice,
                            answers = emptyList(),
                            extraSheets = emptyList(),
                            correctAnswers = correctAnswer,
                            explanation = explanation,
                            explanationExt = explanationExt,
                            obtainedMarks = 0.0

                        )
                    )
                }
            }

            // fall back to the summed marks of wrong answers when the server reports none
            val negativeMarks = if (negativeMarksObtained == 0.0) obtainedMarks else negativeMarksObtained

            // final review
            val examResult2 = ExamResult(
                id,
                title,
                marksObtained,
                negativeMarks,
                studentId,
                examId,
                groupId,
                startsAt,
                submittedAt,
                questions,
                rank,
                isPractice,
                passMark,
                globalPoint,
                negativeMarkPerQuestion,
                totalMarks,
                pending,
                mistake,
                skipped,
                exam.subjectName.toString()
            )


            // QuestionActivity reads the result and subject map back under these exact keys.
            val bundle = Bundle().apply {
                putParcelable("exam_result", examResult2)
                putSerializable(
                    "subject-hash-map",
                    fragment.subjectHashMap
                )

            }

            // A result without answers only shows a snackbar; no screen is opened.
            if (examResult2.answers.isNullOrEmpty()) {
                D.showShortErrorSnackBar(
                    fragment.b.coordinatorLayout,
                    fragment.getString(R.string.view_result_not_publishe)
                )
                return
            } else {
                (fragment.requireActivity() as HomeActivity).gotoActivity(
                    QuestionActivity::class.java,
                    Intent().putExtras(bundle)
                )
            }


        } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            D.showDialog(
                fragment.requireContext(),
                fragment.getString(R.string.auth_error_title),
                fragment.getString(R.string.auth_error_message),
                fragment.getString(R.string.login),
                null,
                ExamResultDialogActor(fragment),
                null,
                false
            )
        } else {
            // Used when the reply is not 200 or 401, or when a 200 has no body; in that case
            // response is null.
            val err = U.getJSONObjectJ(response, "errors")
            val msg = U.getStringJ(err, "title")
            D.showShortErrorSnackBar(
                fragment.b.coordinatorLayout,
                msg.ifEmpty {
                    // An empty error title falls back to the generic failure text.
                    fragment.getString(R.string.view_result_failed)
                }
            )
        }
    }
}
