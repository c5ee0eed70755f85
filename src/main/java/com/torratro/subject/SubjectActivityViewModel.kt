/*
 * Loads a subject's chapters, lectures and question solves from the server and exposes each one as
 * a Resource through its own LiveData. Each fetch method launches in viewModelScope and calls
 * Rester.execute with one API key and the subject id. The ResterPack callback handles the result:
 * on a 200 response with a body, it reads the array under data, keeps entries whose _id matches a
 * visible item in the matching C list, and builds models with the course id. Otherwise it stores
 * an error holding the status code. The three streams touch separate fields, so the methods can be
 * called in any order or together.
 */
package com.torratro.subject

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torratro.api.Rester
import com.torratro.model.Chapter
import com.torratro.model.Lecture
import com.torratro.model.QuestionSolve
import com.torratro.model.Resource
import com.torratro.utils.C
import com.torratro.utils.Lg
import com.torratro.utils.U
import kotlinx.coroutines.launch
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONObject

class SubjectActivityViewModel : ViewModel() {
    /**
     * Class simple name, used as the log tag and also repeated inside each log message.
     */
    private val tag = SubjectActivityViewModel::class.java.simpleName

    /**
     * Written only by getChaptersBySubjectId and holds no value until the first response arrives;
     * the UI observes the read-only chapterList view.
     */
    private val _chapterList = MutableLiveData<Resource<List<Chapter>>?>()
    val chapterList: LiveData<Resource<List<Chapter>>?> = _chapterList

    private val _lectureList = MutableLiveData<Resource<List<Lecture>>?>()
    val lectureList: LiveData<Resource<List<Lecture>>?> = _lectureList

    private val _questionSolveList = MutableLiveData<Resource<List<QuestionSolve>>?>()
    val questionSolveList: LiveData<Resource<List<QuestionSolve>>?> = _questionSolveList


    /**
     * Every call starts a fresh request, and each result overwrites the previous value in
     * _chapterList.
     */
    fun getChaptersBySubjectId(context: Context, subjectId: String, courseId: String) {
        viewModelScope.launch {

            Rester.execute(
                Rester.API.GET_CHAPTER_BY_SUBJECT_ID, arrayOf(subjectId), Rester.ResterPack(
                    context
                ) { code: Int, response: JSONObject?, _: Headers? ->
                    if (code == 200 && response != null) {
                        // Expects a body shaped like {"data": {"chapters": [ ... ]}}, with one
                        // object per chapter carrying an _id.
                        val dataJSONObject: JSONObject = U.getJSONObjectJ(response, "data")
                        val chaptersJSONArray: JSONArray =
                            U.getJSONArrayJ(dataJSONObject, "chapters")
                        val chapterList = mutableListOf<Chapter>()
                        for (i in 0 until chaptersJSONArray.length()) {
                            val chapterId: String =
                                U.getStringJ(chaptersJSONArray.getJSONObject(i), "_id")
                            // Scans the whole local list once per server entry and uses only the
                            // first match; for example, 3 server chapters of which 2 are known
                            // locally and 1 of those is hidden gives a list of 1.
                            val chapter: List<Chapter> =
                                C.CHAPTER.ALL_CHAPTER_LIST.filter { it._id == chapterId }
                            // keep only chapters known locally and marked visible
                            if (chapter.isNotEmpty() && chapter[0].show) {
                                // The show flag passed here comes from the local copy and is
                                // always true, since hidden or unknown chapters never reach this
                                // branch.
                                chapterList.add(
                                    Chapter.CREATOR.createFromJSONObject(
                                        chaptersJSONArray.getJSONObject(i),
                                        courseId,
                                        chapter[0].show
                                    )
                                )
                            }
                        }
                        // Uses setValue, which LiveData allows only on the main thread, so this
                        // callback must be delivered there; an empty list still counts as success.
                        _chapterList.value = Resource.success(chapterList)
                        Lg.i(tag, " $tag Chapters found  " + chapterList.size)

                    } else {
                        // The message is just the status code as text, so a 200 response with a
                        // null body yields an error carrying "200".
                        _chapterList.value = Resource.error(code.toString())
                    }
                })
        }
    }

    fun getLecturesBySubjectId(context: Context, subjectId: String, courseId: String) {
        viewModelScope.launch {
            Rester.execute(
                Rester.API.GET_LECTURE_BY_SUBJECT_ID, arrayOf(subjectId), Rester.ResterPack(
                    context
                ) { code: Int, response: JSONObject?, _: Headers? ->
                    if (code == 200 && response != null) {
                        // Expects {"data": {"lectures": [ ... ]}}, read the same way as chapters.
                        val dataJSONObject: JSONObject = U.getJSONObjectJ(response, "data")
                        val lecturesJSONArray: JSONArray =
                            U.getJSONArrayJ(dataJSONObject, "lectures")
                        val lectureList = mutableListOf<Lecture>()
                        for (i in 0 until lecturesJSONArray.length()) {
                            val lectureId: String =
                                U.getStringJ(lecturesJSONArray.getJSONObject(i), "_id")
                            // Lectures missing from C.LECTURE.ALL_LECTURE_LIST are dropped
                            // silently, as are those whose local show flag is false.
                            val lecture: List<Lecture> =
                                C.LECTURE.ALL_LECTURE_LIST.filter { it._id == lectureId }
                            // keep only lectures known locally and marked visible
                            if (lecture.isNotEmpty() && lecture[0].show) {
                                lectureList.add(
                                    Lecture.CREATOR.createFromJSONObject(
                                        lecturesJSONArray.getJSONObject(i),
                                        courseId,
                                        lecture[0].show
                                    )
                                )
                            }
                        }
                        // Server order is kept among the lectures that pass the filter.
                        _lectureList.value = Resource.success(lectureList)
                        Lg.i(tag, " $tag Lectures found  " + lectureList.size)
                    } else {
                        // Any non-200 code, or a missing body, replaces a previously loaded
                        // lecture list with this error.
                        _lectureList.value = Resource.error(code.toString())
                    }
                })
        }
    }

    fun getQuestionSolveBySubjectId(context: Context, subjectId: String, courseId: String) {
        viewModelScope.launch {
            Rester.execute(
                Rester.API.GET_QUESTION_SOLVE_BY_SUBJECT_ID, arrayOf(subjectId), Rester.ResterPack(
                    context
                ) { code: Int, response: JSONObject?, _: Headers? ->
                    if (code == 200 && response != null) {
                        // Expects {"data": {"questionSolves": [ ... ]}}; the key is camel-case,
                        // unlike the other two arrays.
                        val dataJSONObject: JSONObject = U.getJSONObjectJ(response, "data")
                        val questionSolvesJSONArray: JSONArray =
                            U.getJSONArrayJ(dataJSONObject, "questionSolves")
                        val questionSolveList = mutableListOf<QuestionSolve>()
                        for (i in 0 until questionSolvesJSONArray.length()) {
                            val questionSolveId: String =
                                U.getStringJ(questionSolvesJSONArray.getJSONObject(i), "_id")
                            // Matching is by _id against C.QUESTION_SOLVE.ALL_QUESTION_SOLVE_LIST;
                            // duplicates in the server array are each added again.
                            val questionSolve: List<QuestionSolve> =
                                C.QUESTION_SOLVE.ALL_QUESTION_SOLVE_LIST.filter { it._id == questionSolveId }
                            // keep only question solves known locally and marked visible
                            if (questionSolve.isNotEmpty() && questionSolve[0].show) {
                                questionSolveList.add(
                                    QuestionSolve.CREATOR.createFromJSONObject(
                                        questionSolvesJSONArray.getJSONObject(i),
                                        courseId,
                                        questionSolve[0].show
                                    )
                                )
                            }
                        }
                        // Same main-thread requirement as the other two streams, since this also
                        // uses setValue.
                        _questionSolveList.value = Resource.success(questionSolveList)
                        Lg.i(tag, " $tag Question Solve found  " + questionSolveList.size)
                    } else {
                        // Error text is the numeric status code only, for example "500".
                        _questionSolveList.value = Resource.error(code.toString())
                    }
                })
        }
    }
}
