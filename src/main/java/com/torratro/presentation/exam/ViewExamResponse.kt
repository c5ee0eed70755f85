/*
 * Turns a view-result server reply into an ExamResult and hands it to QuestionActivity, or reports
 * a session or request error on the owning ExamFragment. On a 200 reply with a body, invoke reads
 * the result record and the exam record from the data object. It then builds one Question per
 * answered entry, adds the exam's remaining questions as unanswered ones and regroups all of them
 * by subject before navigating. The fragment is used for its subject maps, strings, snackbar
 * layout and hosting activity, so invoke must run while the fragment is attached.
 */
package com.torratro.presentation.exam

import android.content.Intent
import android.os.Bundle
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
import com.torratro.domain.utils.U
import com.torratro.presentation.exam.question.QuestionActivity
import com.torratro.presentation.home.HomeActivity
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles the view-result response: builds the [ExamResult] and opens [QuestionActivity],
 * or shows an auth dialog / error snackbar.
 */
class ViewExamResponse(private val exam: Exam, val examFragment: ExamFragment) :
    (Int, JSONObject?, Headers?) -> Unit {
    /**
     * Called with the HTTP status, the parsed body and the headers. Exactly one branch runs:
     * success parsing, the 401 dialog, or an error snackbar.
     */
    override fun invoke(statusCode: Int, responseJson: JSONObject?, headers: Headers?) {
        when {
            // Success needs both a 200 status and a non-null body; a 200 with no body falls
            // through to the error branch and shows the generic failure text.
            statusCode == 200 && responseJson != null -> {
                responseJson.let {
                    val json = it.toString()
                    Lg.d("__RESULT__OUTPUT__", json)
                    // The reply nests two objects under data: examResult, which holds the
                    // student's marks, timing and per-question answers, and exam, which holds the
                    // exam settings and its full question list.
                    val dataJson = U.getJSONObjectJ(it, "data")
                    val resultJson = U.getJSONObjectJ(dataJson, "examResult")

                    val examResultId = U.getStringJ(resultJson, "_id")
                    val marksObtained = U.getDoubleJ(resultJson, "marksObtained")
                    val negativeMarks = U.getDoubleJ(resultJson, "negativeMarks")
                    val studentId = U.getStringJ(resultJson, "studentId")
                    val examId = U.getStringJ(resultJson, "examId")
                    val groupId = U.getStringJ(resultJson, "groupId")
                    val startsAt = U.getLongJ(resultJson, "startsAt")
                    val submittedAt = U.getLongJ(resultJson, "submittedAt")
                    // The server's rank is copied as is; nothing here computes it.
                    val rank = U.getIntJ(resultJson, "rank")
                    val examJsonObject = U.getJSONObjectJ(dataJson, "exam")
                    // The practice flag comes from the exam record, not the result, and is stamped
                    // onto every Question built below.
                    val isPractice =
                        U.getBooleanJ(examJsonObject, "isPracticeExam")
                    val title = U.getStringJ(examJsonObject, "title")
                    val isSegmentedExam =
                        U.getBooleanJ(examJsonObject, "isSegmentedExam")
                    // Stays null unless the exam is flagged as segmented, so non-segmented results
                    // carry no subject breakdown.
                    var segmentedExamDetails: SegmentedExamDetails? = null
                    if (isSegmentedExam) {
                        val segmentedExamDetailsJson =
                            U.getJSONObjectJ(
                                examJsonObject,
                                "segmentedExamDetails"
                            )
                        val totalSubjects =
                            U.getIntJ(
                                segmentedExamDetailsJson,
                                "totalSubjects"
                            )
                        val totalQues =
                            U.getIntJ(
                                segmentedExamDetailsJson,
                                "totalQuestions"
                            )
                        val minimumOptionalSubs =
                            U.getIntJ(
                                segmentedExamDetailsJson,
                                "minimumCompulsoryOptionalSubjects"
                            )
                        // The mandatory, compulsory-optional and optional groups share one shape:
                        // a subjectId plus a question count. Each is parsed into its own list in
                        // the order the server sends them.
                        val mandatorySubjectList = mutableListOf<SubjectMetaData>()
                        val compulsoryOptionalSubjectList = mutableListOf<SubjectMetaData>()
                        val optionalSubjectList = mutableListOf<SubjectMetaData>()
                        val mandatorySubjectJsonArray = U.getJSONArrayJ(
                            segmentedExamDetailsJson,
                            "mandatorySubjects"
                        )
                        val compulsoryOptionalSubjectJsonArray = U.getJSONArrayJ(
                            segmentedExamDetailsJson,
                            "compulsoryOptionalSubjects"
                        )
                        val optionalSubjectJsonArray = U.getJSONArrayJ(
                            segmentedExamDetailsJson,
                            "optionalSubjects"
                        )
                        if (mandatorySubjectJsonArray.length() > 0) {
                            for (i in 0 until mandatorySubjectJsonArray.length()) {
                                val jsonObject = mandatorySubjectJsonArray.getJSONObject(i)
                                mandatorySubjectList.add(
                                    SubjectMetaData(
                                        U.getStringJ(
                                            jsonObject,
                                            "subjectId"
                                        ),
                                        count = U.getIntJ(
                                            jsonObject,
                                            "count"
                                        )
                                    )
                                )
                            }
                        }
                        if (compulsoryOptionalSubjectJsonArray.length() > 0) {
                            for (i in 0 until compulsoryOptionalSubjectJsonArray.length()) {
                                val jsonObject = compulsoryOptionalSubjectJsonArray.getJSONObject(i)
                                compulsoryOptionalSubjectList.add(
                                    SubjectMetaData(
                                        U.getStringJ(
                                            jsonObject,
                                            "subjectId"
                                        ),
                                        count = U.getIntJ(
                                            jsonObject,
                                            "count"
                                        )
                                    )
                                )
                            }
                        }
                        if (optionalSubjectJsonArray.length() > 0) {
                            for (i in 0 until optionalSubjectJsonArray.length()) {
                                val jsonObject = optionalSubjectJsonArray.getJSONObject(i)
                                optionalSubjectList.add(
                                    SubjectMetaData(
                                        U.getStringJ(
                                            jsonObject,
                                            "subjectId"
                                        ),
                                        count = U.getIntJ(
                                            jsonObject,
                                            "count"
                                        )
                                    )
                                )
                            }
                        }

                        // toList copies each mutable list, so the details object holds read-only
                        // lists that later edits to the builders cannot reach.
                        segmentedExamDetails = SegmentedExamDetails(
                            totalSubjects,
                            totalQues,
                            minimumOptionalSubs,
                            mandatorySubjectList.toList(),
                            compulsoryOptionalSubjectList.toList(),
                            optionalSubjectList.toList()
                        )
                    }
                    val examPassMark =
                        U.getDoubleJ(examJsonObject, "passMark")
                    val globalPoint =
                        U.getDoubleJ(examJsonObject, "globalPoint")
                    val negativeMarkPerQues =
                        U.getDoubleJ(examJsonObject, "negativeMarkPerQuestion")
                    val totalMarks = U.getDoubleJ(examJsonObject, "totalMarks")
                    // Each element of answers describes one answered question: the student's
                    // answer, extra evaluation entries, the awarded marks, notes and the populated
                    // question object under questionId.
                    val answerArray = U.getJSONArrayJ(resultJson, "answers")

                    val answerQuestionList = mutableListOf<Question>()
                    val _answerQuestionIdList = mutableListOf<String>()
                    val _correctAnswerQuestionList = mutableListOf<Question>()
                    // These tallies feed ExamResult. Correct counts entries with positive marks.
                    // Incorrect counts every other entry, zero marks included. negativeMarkTotal
                    // sums the marks of those non-positive entries.
                    var correctCtn = 0
                    var incorrectCtn = 0
                    var negativeMarkTotal: Double = 0.0
                    for (i in 0 until answerArray.length()) {
                        // Each entry must be a JSON object; any other element type makes this cast
                        // throw and aborts the whole parse.
                        val answerQuestArray: JSONObject = answerArray.get(i) as JSONObject
                        val answerList: MutableList<String> = mutableListOf()
                        val answerJsonArray =
                            U.getJSONArrayJ(answerQuestArray, "answer")
                        // The student's answer is read as an array first, e.g. ["B","D"] for
                        // multiple choice. When that yields no entries, the same key is read as a
                        // single string, so a scalar answer still becomes one element. Both
                        // branches add at least one entry.
                        if (answerJsonArray.length() != 0) {
                            for (index in 0 until answerJsonArray.length()) {
                                answerList.add(answerJsonArray.getString(index) as String)
                            }
                        } else {
                            val answerString =
                                U.getStringJ(answerQuestArray, "answer")
                            answerList.add(answerString)
                        }
                        val extraList = mutableListOf<Extra>()
                        val extraArray =
                            U.getJSONArrayJ(answerQuestArray, "extra")
                        // Every extra entry keeps its name, key, evaluatedKey and type as strings,
                        // in server order.
                        for (j in 0 until extraArray.length()) {
                            val quesJson = extraArray.get(j) as JSONObject
                            val extraCase =
                                Extra(
                                    U.getStringJ(quesJson, "name"),
                                    U.getStringJ(quesJson, "key"),
                                    U.getStringJ(quesJson, "evaluatedKey"),
                                    U.getStringJ(quesJson, "type")
                                )
                            extraList.add(extraCase)
                        }
                        val marks =
                            U.getDoubleJ(answerQuestArray, "marks")
                        // Worked case: marks 2.0 raises correctCtn to 1. Marks -0.5 raises
                        // incorrectCtn and moves negativeMarkTotal from 0.0 to -0.5. Marks 0.0
                        // also counts as incorrect and adds nothing to the total.
                        if (answerList.isNotEmpty()) {
                            if (marks > 0) {
                                correctCtn++
                            } else {
                                negativeMarkTotal += marks
                                incorrectCtn++
                            }
                        }

                        // questionId holds the full question document, not just an id, so the
                        // title, options, media lists, type and explanation all come from this
                        // nested object.
                        val questionJsonObj = U.getJSONObjectJ(
                            answerQuestArray,
                            "questionId"
                        )
                        val title = U.getStringJ(questionJsonObj, "title")
                        val status = U.getStringJ(questionJsonObj, "status")
                        val options =
                            U.getStringListFromJSONArrayJ(
                                questionJsonObj,
                                "options"
                            )
                        val urlList =
                            U.getStringListFromJSONArrayJ(questionJsonObj, "URL")
                        val imageList =
                            U.getStringListFromJSONArrayJ(
                                questionJsonObj,
                                "image"
                            )
                        val fileList =
                            U.getStringListFromJSONArrayJ(questionJsonObj, "file")
                        val type = U.getStringJ(questionJsonObj, "type")
                        val id = U.getStringJ(questionJsonObj, "_id")
                        val subjectId =
                            U.getStringJ(questionJsonObj, "subjectId")
                        val explanation =
                            U.getStringJ(questionJsonObj, "explanation")
                        val explanationImageList = U.getStringListFromJSONArrayJ(
                            questionJsonObj,
                            "explanationExt"
                        )
                        // For MCA questions the student's selected answers are only logged as the
                        // question id followed by the answers joined with underscores; nothing
                        // here changes the Question that is built.
                        if ("MCA".equals(
                                type.trim().toString(),
                                ignoreCase = true
                            )
                        ) {//question is mca type
                            val openAnswerList:MutableList<String> = mutableListOf()
                            for (iA in 0 until answerJsonArray.length()) {
                                openAnswerList.add(answerJsonArray.get(iA) as String)
                            }
                            Lg.d("((Open", "$id" + "_" + "${openAnswerList.joinToString("_")}")
                        }
                        val answers = mutableListOf<String>()
                        // This is the question's own answer key, separate from the student's
                        // answerList above. The local name shadows the outer answers array only
                        // inside this loop body.
                        val answerArray = U.getJSONArrayJ(questionJsonObj, "answer")
                        for (j in 0 until answerArray.length()) {
                            try {
                                answers.add(answerArray.get(j) as String)
                            } catch (e: ClassCastException) {
                                // non-string answers are skipped
                            }
                        }

                        var questOptionList = mutableListOf<Option>()
                        try {
                            // optionType is taken as text and trimmed to the span from the first {
                            // to just after the last }. For example, prefix{"flag.png":"image"}
                            // becomes {"flag.png":"image"}. With no braces both ends coerce to 0,
                            // giving an empty substring that JSONObject rejects. A missing
                            // optionType key also throws from get. Either way the catch block
                            // classifies the options.
                            var optionTypeM = questionJsonObj.get("optionType").toString()
                            val strMap = optionTypeM.substring(
                                optionTypeM.indexOf("{").coerceAtLeast(0),
                                (optionTypeM.lastIndexOf("}") + 1).coerceAtLeast(optionTypeM.indexOf("{").coerceAtLeast(0))
                            )
                            val jsonObj = JSONObject(strMap)
                            @Suppress("UNCHECKED_CAST")
                            val map = Gson().fromJson(
                                jsonObj.toString(),
                                HashMap::class.java
                            ) as HashMap<String, String>
                            // Options are kept in their original order. An option named in the map
                            // takes the mapped kind. Otherwise an option ending in .png or .jpeg
                            // becomes image, e.g. flag.png, and anything else becomes text, e.g.
                            // Paris.
                            for (key in options as MutableList<String>) {
                                val tList = map[key.toString()]
                                tList?.let {
                                    questOptionList.add(Option(key, it.toString()))
                                } ?: run {
                                    if (key.endsWith(".png") || key.endsWith(".jpeg")) {
                                        questOptionList.add(Option(key, "image"))
                                    } else {
                                        questOptionList.add(Option(key, "text"))
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            // if exception occurred set it to text type of option type
                            Lg.i(ExamFragment.TAG, " ${ExamFragment.TAG} optionType parse exception ${e.stackTrace} ")
                            // Same suffix rule as the fallback above, applied to every option
                            // because no map could be parsed.
                            for ((i, key) in (options as MutableList<String>).withIndex()) {
                                if (key.endsWith(".png") || key.endsWith(".jpeg")) {
                                    questOptionList.add(Option(key, "image"))
                                } else {
                                    questOptionList.add(Option(key, "text"))
                                }
                            }
                        }
                        // Notes exist only on answered entries; the unanswered questions built
                        // later get no notes argument.
                        val notes = U.getStringJ(answerQuestArray, "notes")


                        // The id is recorded so the pass over the exam's full question list can
                        // skip questions already added from answers.
                        _answerQuestionIdList.add(id)
                        Lg.d("__OPO__", "added qid = $id")
                        // Marks, the student's answers and the extras come from the answer entry.
                        // Everything else comes from the nested question object. The examId,
                        // groupId and practice flag come from the result and exam records read
                        // above.
                        answerQuestionList.add(
                            Question(
                                    title,
                                    status,
                                    questOptionList,
                                    urlList,
                                    imageList,
                                    fileList,
                                    type,
                                    marks,
                                    id,
                                    subjectId,
                                    examId,
                                    groupId,
                                    isPractice,
                                    answerList,
                                    extraList,
                                    answers,
                                    explanation,
                                    explanationImageList,
                                    notes
                                )
                            )

                    }
                    //to add only not answered question list ; those questionsIds array is used which are in original array & are not present in _answerQuestionIdList
                    val ansLSize = _answerQuestionIdList.size
                    // The exam's question list is the full set, answered or not. Ids from it are
                    // compared with the _id values of the answered question objects.
                    val quesJsonArray =
                        U.getJSONArrayJ(examJsonObject, "questions")
                    for (i in 0 until quesJsonArray.length()) {
                        val quesJson = quesJsonArray.get(i) as JSONObject
                        val principleQuestionJson =
                            U.getJSONObjectJ(quesJson, "question")
                        // The id, title, options and other fields are read straight from each list
                        // element, not from its nested question object.
                        val id = U.getStringJ(quesJson, "_id")
                        Lg.d("__OPO__", "EF1095_${_answerQuestionIdList.contains(id)}_$id _answerQuestionIdList.contains(questionId)")
                        // Only questions with no answer entry go past this point, so
                        // answerQuestionList ends up with answered questions first, in answer
                        // order, then unanswered ones in exam order.
                        if (!_answerQuestionIdList.contains(id)) {
                            val title = U.getStringJ(quesJson, "title")
                            val status = U.getStringJ(quesJson, "status")
                            val options =
                                U.getStringListFromJSONArrayJ(quesJson, "options")
                            val urlList =
                                U.getStringListFromJSONArrayJ(quesJson, "URL")
                            val imageList =
                                U.getStringListFromJSONArrayJ(quesJson, "image")
                            val fileList =
                                U.getStringListFromJSONArrayJ(quesJson, "file")
                            val type = U.getStringJ(quesJson, "type")
                            val subjectId = U.getStringJ(quesJson, "subjectId")
                            val explanation =
                                U.getStringJ(quesJson, "explanation")
                            val explanationImageList = U.getStringListFromJSONArrayJ(
                                quesJson,
                                "explanationExt"
                            )
                            val answers = mutableListOf<String>()
                            val answerArray = U.getJSONArrayJ(quesJson, "answer")
                            for (j in 0 until answerArray.length()) {
                                try {
                                    answers.add(answerArray.get(j) as String)
                                } catch (e: ClassCastException) {
                                    // non-string answers are skipped
                                }
                            }

                            var questOptionList = mutableListOf<Option>()
                            try {
                                // Same optionType parsing and option classification as for
                                // answered questions, including the fallback when the text holds
                                // no parsable object.
                                var optionTypeM = quesJson.get("optionType").toString()
                                val strMap = optionTypeM.substring(
                                    optionTypeM.indexOf("{").coerceAtLeast(0),
                                    (optionTypeM.lastIndexOf("}") + 1).coerceAtLeast(optionTypeM.indexOf("{").coerceAtLeast(0))
                                )
                                val jsonObj = JSONObject(strMap)
                                @Suppress("UNCHECKED_CAST")
                                val map = Gson().fromJson(
                                    jsonObj.toString(),
                                    HashMap::class.java
                                ) as HashMap<String, String>
                                for (key in options as MutableList<String>) {
                                    val tList = map[key.toString()]
                                    tList?.let {
                                        questOptionList.add(Option(key, it.toString()))
                                    } ?: run {
                                        if (key.endsWith(".png") || key.endsWith(".jpeg")) {
                                            questOptionList.add(Option(key, "image"))
                                        } else {
                                            questOptionList.add(Option(key, "text"))
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                // if exception occurred set it to text type of option type
                                Lg.i(ExamFragment.TAG, " ${ExamFragment.TAG} optionType parse exception ${e.stackTrace} ")
                                for ((i, key) in (options as MutableList<String>).withIndex()) {
                                    if (key.endsWith(".png") || key.endsWith(".jpeg")) {
                                        questOptionList.add(Option(key, "image"))
                                    } else {
                                        questOptionList.add(Option(key, "text"))
                                    }
                                }
                            }

                            if (!_answerQuestionIdList.contains(id)) {
                                // Unanswered questions get 0.0 marks and empty answer and extra
                                // lists, while keeping the answer key and explanation so they can
                                // still be reviewed.
                                answerQuestionList.add(
                                        Question(
                                            title,
                                            status,
                                            questOptionList,
                                            urlList,
                                            imageList,
                                            fileList,
                                            type,
                                            0.0,
                                            id,
                                            subjectId,
                                            examId,
                                            groupId,
                                            isPractice,
                                            emptyList(),
                                            emptyList(),
                                            answers,
                                            explanation,
                                            explanationImageList
                                        )
                                    )
                            }

                        }

                    }
                    // A non-zero server negativeMarks value wins. When the server reports exactly
                    // 0.0, the sum from the answers is used instead, e.g. entries with -0.25 and
                    // -0.5 give -0.75.
                    val tempNegativeMarks =
                        if (negativeMarks != 0.0) negativeMarks else negativeMarkTotal
                    // The argument after incorrectCtn is the exam question count minus the
                    // answered ids, e.g. 20 exam questions with 15 answer entries gives 5. The
                    // subject name comes from the Exam passed into the constructor, not from the
                    // reply.
                    val examResult = ExamResult(
                        examResultId,
                        title,
                        marksObtained,
                        tempNegativeMarks,
                        studentId,
                        examId,
                        groupId,
                        startsAt,
                        submittedAt,
                        answerQuestionList,
                        rank,
                        isPractice,
                        examPassMark,
                        globalPoint,
                        negativeMarkPerQues,
                        totalMarks,
                        correctCtn,
                        incorrectCtn,
                        quesJsonArray.length() - ansLSize,
                        exam.subjectName.toString(),
                        isSegmentedExam,
                        if (isSegmentedExam) segmentedExamDetails else null
                    )
                    val list = examResult.answers

                    // An empty or null question list takes the not-published snackbar branch
                    // instead of opening the review screen.
                    if (!list.isNullOrEmpty()) {
                        val newList = mutableListOf<Question>()
                        // This step regroups the questions by subject, in the order each subjectId
                        // first appears. Questions with an empty subjectId are appended after
                        // the grouped ones.
                        examResult.answers?.let { circulantQuestion ->
                            val uniqueSubjectIds = circulantQuestion
                                .filter { circulantQuestion ->
                                    circulantQuestion.subjectId != ""
                                }.map { circulantQuestions ->
                                    circulantQuestions.subjectId
                                }
                            // Worked case: subjectIds A, B, A, "", B in that order yield distinct
                            // A, B. newList becomes the first and third questions, then the second
                            // and fifth, then the one with an empty subjectId.
                            uniqueSubjectIds.distinct().forEach { uniqueSubjectId ->
                                val subjectWiseQuestionList = circulantQuestion.filter {
                                    it.subjectId == uniqueSubjectId
                                }
                                subjectWiseQuestionList.forEachIndexed { index, circulantQuestions ->
                                    val counter = index + 1
                                    // A blank subject name is filled in from the fragment's
                                    // subjectMap when it has that id. If the map lacks the id, the
                                    // name stays as it was. The Question objects are changed in
                                    // place.
                                    if (circulantQuestions.subjectName.trim().isBlank()) {
                                        if (examFragment.subjectMap.containsKey(circulantQuestions.subjectId)) {
                                            circulantQuestions.subjectName =
                                                examFragment.subjectMap[circulantQuestions.subjectId]!!
                                        }
                                    }
                                    // The label is the subject name plus position within that
                                    // subject, e.g. Physics(1/3) for the first of three Physics
                                    // questions. With a still-blank name it reads (1/3).
                                    circulantQuestions.subjectWiseCount =
                                        "${circulantQuestions.subjectName}" + "($counter/${subjectWiseQuestionList.size})"
                                    newList.add(circulantQuestions)
                                }

                            }
                            // Questions with an empty subjectId keep their relative order, are
                            // placed last and receive no subjectWiseCount here.
                            newList.addAll(circulantQuestion.filter { it.subjectId == "" })
                        }
                        // The regrouped list replaces the original answers, so QuestionActivity
                        // sees questions in subject order.
                        examResult.answers = newList
                        examResult.answers?.forEach {
                            Lg.d("CHECK_ANS", "$it")
                        }
                        Lg.d("__SKIPPED__", "EF_1234_${examResult.skippedAnswer}")
                        val bundle = Bundle()
                        // QuestionActivity has to read these two keys, exam_result and
                        // subject-hash-map, exactly as written here.
                        bundle.putParcelable("exam_result", examResult)
                        bundle.putSerializable("subject-hash-map",examFragment.subjectHashMap)
                        // requireActivity throws if the fragment is detached, and the cast assumes
                        // the fragment is hosted by HomeActivity; any other host makes it throw.
                        examFragment.requireActivity().also {
                            (it as HomeActivity).gotoActivity(
                                QuestionActivity::class.java, Intent().putExtras(
                                    bundle
                                )
                            )
                        }
                    } else {
                        // Shown when the parsed result has no questions at all, using the
                        // fragment's coordinator layout as the snackbar anchor.
                        D.showShortErrorSnackBar(
                            examFragment.b.coordinatorLayout,
                            examFragment.getString(R.string.view_result_not_publishe)
                        )
                    }

                }
            }
            // A 401 response means the session is no longer accepted. The dialog's login action is
            // handled by LogoutDialogActor.
            statusCode == 401 -> {
                // Only the login button is given an action; the other optional actions are passed
                // as null.
                D.showDialog(
                    examFragment.requireContext(),
                    examFragment.getString(R.string.auth_error_title),
                    examFragment.getString(R.string.auth_error_message),
                    examFragment.getString(R.string.login),
                    null,
                    LogoutDialogActor(examFragment),
                    null,
                    false
                )
            }
            else -> {
                // Covers every status other than 200 and 401, plus a 200 with no body. The title
                // inside the errors object is shown when it is non-empty; otherwise the generic
                // view-result failure text is used.
                val errorTitle = U.getStringJ(
                    U.getJSONObjectJ(responseJson, "errors"),
                    "title"
                )
                D.showShortErrorSnackBar(
                    examFragment.b.coordinatorLayout,
                    if (errorTitle.length > 0) errorTitle else examFragment.getString(R.string.view_result_failed)
                )
            }
        }
    }
}
