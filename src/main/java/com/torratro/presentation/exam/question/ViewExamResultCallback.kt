/*
 * Builds an ExamResult from data.examResult and data.exam in two passes over questions. Each item
 * of the answers array becomes a Question carrying its marks, submitted answer and extras, and the
 * sign of its marks updates the correct and wrong counts. Then each question in the exam's
 * questions array whose id was not seen in the first pass is appended with zero points and no
 * submission. Option types come from each question's optionType object, with a fallback based on
 * file extension. The counts, the marks read from the response and the question list are then
 * packed into one ExamResult.
 */
package com.torratro.presentation.exam.question

import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.torratro.R
import com.torratro.domain.models.old.Exam
import com.torratro.domain.models.old.ExamResult
import com.torratro.domain.models.old.Extra
import com.torratro.domain.models.old.Option
import com.torratro.domain.models.old.Question
import com.torratro.domain.models.old.SegmentedExamDetails
import com.torratro.domain.models.old.SubjectMetaData
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U.getBooleanJ
import com.torratro.domain.utils.U.getDoubleJ
import com.torratro.domain.utils.U.getIntJ
import com.torratro.domain.utils.U.getJSONArrayJ
import com.torratro.domain.utils.U.getJSONObjectJ
import com.torratro.domain.utils.U.getLongJ
import com.torratro.domain.utils.U.getStringJ
import com.torratro.domain.utils.U.getStringListFromJSONArrayJ
import com.torratro.presentation.exam.ExamFragment
import kotlinx.coroutines.launch
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns the view-result response into an ExamResult, opens it through loadSubjectsAndGotoResult
 * when it has answers, then closes the activity. Any other status, or a null body, only shows an error
 * snackbar and leaves the activity open.
 */
internal class ViewExamResultCallback(
    private val exam: Exam,
    private val activity: QuestionActivity
) : (Int, JSONObject?, Headers?) -> Unit {
    /**
     * The ids, times, rank and marks come from data.examResult, and the exam settings, questions
     * and segmented layout come from data.exam. The examId and groupId copied into every built
     * Question come from the response, not from the constructor's Exam.
     */
    override fun invoke(statusCode: Int, body: JSONObject?, headers: Headers?) {
        // Parsing needs status exactly 200 and a non-null body. Any other code, such as 201 or
        // 404, takes the snackbar branch.
        if (statusCode ==200 && body != null) {
            val examResultData = body.getJSONObjectJ("data").getJSONObjectJ("examResult")
            val _id = examResultData.getStringJ("_id")
            val marksObtained = examResultData.getDoubleJ("marksObtained")
            // This is a var because a value of 0.0 is replaced further down by the sum of
            // non-positive marks on the answer entries.
            var negativeMarks = examResultData.getDoubleJ("negativeMarks")
            val studentId = examResultData.getStringJ("studentId")
            val examId = examResultData.getStringJ("examId")
            val groupId = examResultData.getStringJ("groupId")
            val startsAt = examResultData.getLongJ("startsAt")
            val submittedAt = examResultData.getLongJ("submittedAt")
            val rank = examResultData.getIntJ("rank")

            // This local exam shadows the constructor property for the rest of the block. Only
            // this.exam, used for the subject name, still reads the constructor's Exam.
            val exam = body.getJSONObjectJ("data").getJSONObjectJ("exam")
            val isPracticeExam = exam.getBooleanJ("isPracticeExam")
            val name = exam.getStringJ("title")
            val isSegmentedExam = exam.getBooleanJ("isSegmentedExam")
            var segmentedExamDetails: SegmentedExamDetails? = null
            // Segmented details are built only for segmented exams. Each of the three subject
            // arrays becomes a list of subjectId and count pairs in array order, and a list stays
            // empty when its array has no items.
            if (isSegmentedExam) {
                val segmentedExamDetailsJson =
                    exam.getJSONObjectJ("segmentedExamDetails")
                val totalSubjects =
                    segmentedExamDetailsJson.getIntJ("totalSubjects")
                val totalQuestions =
                    segmentedExamDetailsJson.getIntJ("totalQuestions")
                val minimumCompulsoryOptionalSubjects =
                    segmentedExamDetailsJson.getIntJ("minimumCompulsoryOptionalSubjects")
                val mandatorySubjects =
                    segmentedExamDetailsJson.getJSONArrayJ("mandatorySubjects")
                val compulsoryOptionalSubjects =
                    segmentedExamDetailsJson.getJSONArrayJ("compulsoryOptionalSubjects")
                val optionalSubjects =
                    segmentedExamDetailsJson.getJSONArrayJ("optionalSubjects")
                val mandatorySubjectsList =
                    java.util.ArrayList<SubjectMetaData>()
                val compulsoryOptionalSubjectsList =
                    java.util.ArrayList<SubjectMetaData>()
                val optionalSubjectsList =
                    java.util.ArrayList<SubjectMetaData>()
                if (mandatorySubjects.length() > 0) {
                    for (i in 0 until mandatorySubjects.length()) {
                        val mandatorySubject =
                            mandatorySubjects.getJSONObject(i)
                        mandatorySubjectsList.add(
                            SubjectMetaData(
                                subjectId = mandatorySubject.getStringJ(
                                    "subjectId"
                                ),
                                count = mandatorySubject.getIntJ("count")
                            )
                        )
                    }
                }
                if (compulsoryOptionalSubjects.length() > 0) {
                    for (i in 0 until compulsoryOptionalSubjects.length()) {
                        val compulsoryOptionalSubject =
                            compulsoryOptionalSubjects.getJSONObject(i)
                        compulsoryOptionalSubjectsList.add(
                            SubjectMetaData(
                                subjectId = compulsoryOptionalSubject.getStringJ(
                                    "subjectId"
                                ),
                                count = compulsoryOptionalSubject.getIntJ("count"),
                            )
                        )
                    }
                }
                if (optionalSubjects.length() > 0) {
                    for (i in 0 until optionalSubjects.length()) {
                        val optionalSubject =
                            optionalSubjects.getJSONObject(i)
                        optionalSubjectsList.add(
                            SubjectMetaData(
                                subjectId = optionalSubject.getStringJ("subjectId"),
                                count = optionalSubject.getIntJ("count"),
                            )
                        )
                    }
                }
                // toList() hands new lists to SegmentedExamDetails rather than the builders
                // themselves.
                segmentedExamDetails = SegmentedExamDetails(
                    totalSubjects, totalQuestions,
                    minimumCompulsoryOptionalSubjects,
                    mandatorySubjectsList.toList(),
                    compulsoryOptionalSubjectsList.toList(),
                    optionalSubjectsList.toList()
                )
            }
            val passMarks = exam.getDoubleJ("passMark")
            val globalPoint = exam.getDoubleJ("globalPoint")
            val negativeMarkPerQuestion = exam.getDoubleJ("negativeMarkPerQuestion")
            val totalMarks = exam.getDoubleJ("totalMarks")
            // The first pass is driven by the answers array. Each item yields one Question, and
            // its marks update the correct and wrong tallies.
            val answers = examResultData.getJSONArrayJ("answers")
            val _answerList = ArrayList<Question>()
            val answerQuestionIdList: MutableList<String> =
                ArrayList()
            var correctAnswers = 0
            var wrongAnswers = 0
            // This is the running sum of marks on entries counted as wrong.
            var wrongMarks = 0.0
            var i = 0
            while (i < answers.length()) {
                // An item that is not a JSONObject makes this cast throw ClassCastException, and
                // nothing in this method catches it.
                val ansQue = answers[i] as JSONObject
                val questionType = ansQue.getStringJ("questionType")
                val answer = ArrayList<String>()
                val answerArray = ansQue.getJSONArrayJ("answer")
                // When the answer array has no items, the same field is read again as a string and
                // stored as the only entry. A scalar answer therefore still becomes a one-item
                // list.
                if (answerArray.length() != 0) {
                    for (j in 0 until answerArray.length()) {
                        answer.add(answerArray.getString(j))
                    }
                } else {
                    val ansField = ansQue.getStringJ("answer")
                    answer.add(ansField)
                }
                val extra = ArrayList<Extra>()
                // Each extra item is copied field by field into an Extra, in array order.
                val extras = ansQue.getJSONArrayJ("extra")
                for (j in 0 until extras.length()) {
                    val crEx = extras[j] as JSONObject
                    val qIds = crEx.getStringJ("name")
                    val type = crEx.getStringJ("type")
                    val key = crEx.getStringJ("key")
                    val evaluatedKey = crEx.getStringJ("evaluatedKey")
                    extra.add(
                        Extra(
                            name = qIds,
                            key = key,
                            evaluatedKey = evaluatedKey,
                            type = type
                        )
                    )
                }
                val marks = ansQue.getDoubleJ("marks")
                if (answer.isNotEmpty()) {
                    // A positive marks value counts as correct. Zero or negative counts as wrong
                    // and adds to wrongMarks, so an entry scored 0 raises wrongAnswers without
                    // changing wrongMarks.
                    if (marks > 0) {
                        correctAnswers++
                    } else {
                        wrongAnswers++
                        wrongMarks += marks
                    }
                }

                // questionId here is actually the question instead of just a question ID
                val question = ansQue.getJSONObjectJ("questionId")

                val que = question.getStringJ("title")
                val ss = question.getStringJ("status")
                val opt = question.getStringListFromJSONArrayJ("options")
                val qU = question.getStringListFromJSONArrayJ("URL")
                val qImg = question.getStringListFromJSONArrayJ("image")
                val qAud = question.getStringListFromJSONArrayJ("file")
                val qType =
                    question.getStringJ("type")
                val qId = question.getStringJ("_id")
                val sjId = question.getStringJ("subjectId")
                val explanation = question.getStringJ("explanation")
                val explanationExt = question.getStringListFromJSONArrayJ("explanationExt")

                val answerr = ArrayList<String>()
                // Correct answers come from the embedded question object, not from the answer
                // entry.
                val answerArr: JSONArray = question.getJSONArrayJ("answer")
                // Only string items survive, so an array such as ["B", 3] yields ["B"].
                for (k in 0 until answerArr.length()) {
                    try {
                        answerr.add(answerArr[k] as String)
                    } catch (cce: ClassCastException) {
                        // when the answer of array type or numberic type , it attempt to cast, thats why for string it's get cast
                    }
                }
                val options = ArrayList<Option>()
                try {
                    val optionTypeStr = question["optionType"].toString()
                    // Only a JSONException leads to the fallback branch. A value with no brace pair,
                    // such as a JSON null, is parsed as empty text and so reaches it.
                    val start = optionTypeStr.indexOf('{')
                    val end = optionTypeStr.lastIndexOf('}') + 1
                    // This keeps the text from the first '{' through the last '}', so
                    // x{"A":"image"}y gives {"A":"image"}. With no '}' at all, end becomes 0 and
                    // the range test fails.
                    val replaceStr = if (start in 0 until end) optionTypeStr.substring(start, end) else ""
                    val jsonObject = JSONObject(replaceStr)
                    // Gson reads the object into a map keyed by option text. The cast to String
                    // values is unchecked.
                    val myMap: HashMap<String, String> = Gson().fromJson(
                        jsonObject.toString(),
                        HashMap::class.java
                    ) as HashMap<String, String>

                    // Options keep the order of the options list. A type found in the map wins;
                    // otherwise a name ending in .png or .jpeg becomes image and anything else
                    // becomes text, so a.jpg becomes text.
                    for (opted in opt) {
                        val obj = myMap[opted]
                        if (obj != null) {
                            options.add(Option(opted, obj))
                        } else {
                            if (opted.endsWith(".png") || opted.endsWith(".jpeg")) {
                                options.add(Option(opted, "image"))
                            } else {
                                options.add(Option(opted, "text"))
                            }
                        }
                    }
                } catch (e: JSONException) {
                    Lg.i(
                        ExamFragment.TAG,
                        " ${ExamFragment.TAG} optionType parse exception ${e.stackTrace} "
                    )
                    // Without a map, every option gets the extension rule alone.
                    for (opted in opt) {
                        if (opted.endsWith(".png") || opted.endsWith(".jpeg")) {
                            options.add(Option(opted, "image"))
                        } else {
                            options.add(Option(opted, "text"))
                        }
                    }
                }
                // The id is recorded so the second pass skips this question. Each later lookup
                // searches this list linearly.
                answerQuestionIdList.add(qId)
                Lg.d("__OPO__", "added qid = $qId")
                _answerList.add(
                    Question(
                        title = que,
                        status = ss,
                        options = options,
                        uRL = qU,
                        image = qImg,
                        file = qAud,
                        type = qType,
                        point = marks,
                        _id = qId,
                        subjectId = sjId,
                        examId = examId,
                        groupId = groupId,
                        inPracticeExam = isPracticeExam,
                        submittedAnswer = answer, submittedExtra = extra,
                        correctAnswer = answerr,
                        explanation = explanation,
                        explanationExt = explanationExt
                    )
                )
                i++
            }
            // This holds the number of answer entries built in the first pass. skippedAnswer below
            // is the exam's question count minus this number, so 20 questions and 15 entries give
            // 5.
            val unansweredQuestionCount: Int = answerQuestionIdList.size
            // In the second pass, exam questions with no answer entry are appended after the
            // answered ones, with 0.0 points and empty submitted answer and extras. This way
            // questions absent from the answers still appear in the result.
            val questions = exam.getJSONArrayJ("questions")
            for (j in 0 until questions.length()) {
                val que = questions[j] as JSONObject
                val question = que.getJSONObjectJ("question")

                // The item's own _id is compared with the embedded question ids collected in the
                // first pass.
                val queId = que.getStringJ("_id")
                Lg.d(
                    "__OPO__",
                    "QA1169_" + answerQuestionIdList.contains(queId + "") +
                            "_answerQuestionIdList.contains(questionId)"
                )
                if (answerQuestionIdList.contains(queId)) continue
                val title = que.getStringJ("title")
                val status = que.getStringJ("status")
                val opt = que.getStringListFromJSONArrayJ("options")
                val qU = que.getStringListFromJSONArrayJ("URL")
                val qImg = que.getStringListFromJSONArrayJ("image")
                val qAud = que.getStringListFromJSONArrayJ("file")
                val qType = que.getStringJ("type")
                val sjId = que.getStringJ("subjectId")
                val explanation = que.getStringJ("explanation")
                val explanationExt = que.getStringListFromJSONArrayJ("explanationExt")
                val answerr = ArrayList<String>()
                val answerArr: JSONArray = que.getJSONArrayJ("answer")
                for (k in 0 until answerArr.length()) {
                    try {
                        answerr.add(answerArr[k] as String)
                    } catch (cce: ClassCastException) {
                        // when the answer of array type or numberic type , it attempt to cast, thats when for string it's get cast
                    }
                }

                val options = ArrayList<Option>()
                try {
                    // Options get the same brace slicing, map lookup and extension fallback as in
                    // the first pass.
                    val optionTypeStr = que["optionType"].toString()
                    val start = optionTypeStr.indexOf('{')
                    val end = optionTypeStr.lastIndexOf('}') + 1
                    val replaceStr = if (start in 0 until end) optionTypeStr.substring(start, end) else ""
                    val jsonObject = JSONObject(replaceStr)
                    val myMap: HashMap<String, String> = Gson().fromJson(
                        jsonObject.toString(),
                        HashMap::class.java
                    ) as HashMap<String, String>

                    for (opted in opt) {
                        val obj = myMap[opted]
                        if (obj != null) {
                            options.add(Option(opted, obj))
                        } else {
                            if (opted.endsWith(".png") || opted.endsWith(".jpeg")) {
                                options.add(Option(opted, "image"))
                            } else {
                                options.add(Option(opted, "text"))
                            }
                        }
                    }
                } catch (e: JSONException) {
                    Lg.i(
                        ExamFragment.TAG,
                        " ${ExamFragment.TAG} optionType parse exception ${e.stackTrace} "
                    )
                    for (opted in opt) {
                        if (opted.endsWith(".png") || opted.endsWith(".jpeg")){
                            options.add(Option(opted, "image"))
                        } else {
                            options.add(Option(opted, "text"))
                        }
                    }
                }
                if (!answerQuestionIdList.contains(queId)) {
                    _answerList.add(
                        Question(
                            title = title,
                            status = status,
                            options = options,
                            uRL = qU,
                            image = qImg,
                            file = qAud,
                            type = qType,
                            point = 0.0,
                            _id = queId,
                            subjectId = sjId,
                            examId = examId,
                            groupId = groupId,
                            inPracticeExam = isPracticeExam,
                            submittedAnswer = emptyList(),
                            submittedExtra = emptyList(),
                            correctAnswer = answerr,
                            explanation = explanation,
                            explanationExt = explanationExt
                        )
                    )
                }
            }
            // A zero negativeMarks from the server is replaced by wrongMarks. For example, 0.0
            // with wrong entries at -0.25 and -0.5 becomes -0.75, while a non-zero server value is
            // kept.
            if (negativeMarks == 0.0) {
                negativeMarks = wrongMarks
            }
            // subject is taken from the constructor's Exam, and segmentedExamDetails is null
            // unless the exam is segmented.
            val examResult = ExamResult(
                _id = _id,
                title = name,
                marksObtained = marksObtained,
                negativeMarks = negativeMarks,
                studentId = studentId,
                examId = examId,
                groupId = groupId,
                startsAt = startsAt,
                submittedAt = submittedAt,
                rank = rank,
                answers = _answerList,
                isPracticeExam = isPracticeExam,
                totalMarks = totalMarks,
                globalPoint = globalPoint,
                negativeMarkPerQuestion = negativeMarkPerQuestion,
                passMark = passMarks,
                correctAnswer = correctAnswers,
                incorrectAnswer = wrongAnswers,
                skippedAnswer = questions.length() - unansweredQuestionCount,
                subject = this.exam.subjectName.toString(),
                isSegmentedExam = isSegmentedExam,
                segmentedExamDetails = if (isSegmentedExam) segmentedExamDetails else null,
            )

            // The save is launched only when at least one question was built. The request map
            // starts empty and is filled by loadSubjectsAndGotoResult.
            if (examResult.answers != null && examResult.answers?.isNotEmpty() == true) {
                val examResultRequestBody = LinkedHashMap<String, String>()
                // launch returns at once, so finish below runs before loadSubjectsAndGotoResult
                // completes. The coroutine belongs to the activity's lifecycleScope.
                activity.lifecycleScope.launch {
                    activity.loadSubjectsAndGotoResult(
                        examResultRequestBody, examResult
                    )
                }
            }
            // This is reached for every parsed 200 response, including one that built no questions
            // and so launched nothing.
            activity.finish()
        } else {
            // The view_result_failed message is shown on the activity's coordinator layout.
            D.showShortErrorSnackBar(
                activity.binding.coordinatorLayout, activity.getString(
                    R.string.view_result_failed
                )
            )
        }
    }
}
