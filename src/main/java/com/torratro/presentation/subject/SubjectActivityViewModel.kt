/*
 * Loads a subject's chapters, lectures and question solves, and publishes each list through its
 * own LiveData for the screen to observe. Each loader launches in viewModelScope and passes
 * Rester.execute an API constant, the subject id and a callback. On a 200 response with a body,
 * the callback walks the array under "data". It keeps only items whose "_id" matches an entry in
 * the matching C list with show set, and posts Resource.success. Any other outcome posts
 * Resource.error. The three loaders share no state but tag, so they can run in any order, and each
 * overwrites only its own LiveData.
 */
package com.torratro.presentation.subject

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torratro.data.api.Rester
import com.torratro.domain.models.Chapter
import com.torratro.domain.models.old.Lecture
import com.torratro.domain.models.old.QuestionSolve
import com.torratro.domain.models.old.Resource
import com.torratro.domain.utils.C
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import kotlinx.coroutines.launch

class SubjectActivityViewModel : ViewModel() {
    /**
     * Only the request callbacks write this mutable backing field; observers get the read-only
     * chapterList view, so the UI cannot push values into it.
     */
    private val _chapterList = MutableLiveData<Resource<List<Chapter>>>()
    val chapterList: LiveData<Resource<List<Chapter>>> get() = _chapterList

    private val _lectureList = MutableLiveData<Resource<List<Lecture>>>()
    val lectureList: LiveData<Resource<List<Lecture>>> get() = _lectureList

    private val _questionSolveList = MutableLiveData<Resource<List<QuestionSolve>>>()
    val questionSolveList: LiveData<Resource<List<QuestionSolve>>> get() = _questionSolveList

    private val tag = "SubjectActivityViewModel"

    /**
     * courseId is not sent with the request; it is only copied into each Chapter built from the
     * response.
     */
    fun getChaptersBySubjectId(context: Context, subjectId: String, courseId: String) {
        viewModelScope.launch {
            Rester.execute(
                Rester.API.GET_CHAPTER_BY_SUBJECT_ID, arrayOf(subjectId),
                Rester.ResterPack(
                    context,
                    { code, response, headers ->
                        if (code == 200 && response != null) {
                            val responseObj = U.getJSONObjectJ(response, "data")
                            val chapterArray = U.getJSONArrayJ(responseObj, "chapters")
                            val chapterList = ArrayList<Chapter>()
                            for (i in 0 until chapterArray.length()) {
                                val chapterId = U.getStringJ(chapterArray.getJSONObject(i), "_id")
                                // This scans the whole list once per server item, and only the
                                // first match is used if ids repeat.
                                val find = C.CHAPTER.ALL_CHAPTER_LIST.filter { it.id == chapterId }
                                // Example: the server returns three chapters, one id is absent
                                // from the list and one matches an entry with show false, so the
                                // published list holds one chapter.
                                if (find.isEmpty() || !find[0].show) continue
                                // Hidden entries were skipped above, so the show value passed here
                                // is always true.
                                chapterList.add(Chapter(chapterArray.getJSONObject(i), courseId, find[0].show))
                            }
                            // setValue must run on the main thread, so this relies on the callback
                            // arriving there; the list may be empty if every item was filtered
                            // out.
                            _chapterList.setValue(Resource.success(chapterList))
                            Lg.i(tag, " $tag Chapters found  ${chapterList.size}")
                        } else {
                            // The error carries only the status code as text, so a 200 with a null
                            // response still reports "200".
                            _chapterList.setValue(Resource.error(code.toString()))
                        }
                    }
                )
            )
        }
    }

    /**
     * Same flow as the chapter loader, but against the lecture endpoint, the "lectures" array and
     * ids compared on _id.
     */
    fun getLecturesBySubjectId(context: Context, subjectId: String, courseId: String) {
        viewModelScope.launch {
            Rester.execute(
                Rester.API.GET_LECTURE_BY_SUBJECT_ID, arrayOf(subjectId),
                Rester.ResterPack(
                    context,
                    { code, response, headers ->
                        if (code == 200 && response != null) {
                            val responseObj = U.getJSONObjectJ(response, "data")
                            val lectureArray = U.getJSONArrayJ(responseObj, "lectures")
                            val lectureList = ArrayList<Lecture>()
                            for (i in 0 until lectureArray.length()) {
                                val lectureId = U.getStringJ(lectureArray.getJSONObject(i), "_id")
                                val find = C.LECTURE.ALL_LECTURE_LIST.filter { it._id == lectureId }
                                // Lectures missing from the list or marked not shown are dropped,
                                // so the published count can be lower than the server's.
                                if (find.isEmpty() || !find[0].show) continue
                                lectureList.add(Lecture(lectureArray.getJSONObject(i), courseId, find[0].show))
                            }
                            _lectureList.setValue(Resource.success(lectureList))
                            Lg.i(tag, " $tag Lectures found  ${lectureList.size}")
                        } else {
                            _lectureList.setValue(Resource.error(code.toString()))
                        }
                    }
                )
            )
        }
    }

    /**
     * Same flow again, for the "questionSolves" array, filtered by the question solve list's show
     * flag.
     */
    fun getQuestionSolveBySubjectId(context: Context, subjectId: String, courseId: String) {
        viewModelScope.launch {
            Rester.execute(
                Rester.API.GET_QUESTION_SOLVE_BY_SUBJECT_ID, arrayOf(subjectId),
                Rester.ResterPack(
                    context,
                    { code, response, headers ->
                        if (code == 200 && response != null) {
                            val responseObj = U.getJSONObjectJ(response, "data")
                            val questionSolveArray = U.getJSONArrayJ(responseObj, "questionSolves")
                            val questionSolveList = ArrayList<QuestionSolve>()
                            for (i in 0 until questionSolveArray.length()) {
                                val questionSolveId = U.getStringJ(questionSolveArray.getJSONObject(i), "_id")
                                val find = C.QUESTION_SOLVE.ALL_QUESTION_SOLVE_LIST.filter { it._id == questionSolveId }
                                if (find.isEmpty() || !find[0].show) continue
                                questionSolveList.add(QuestionSolve(questionSolveArray.getJSONObject(i), courseId, find[0].show))
                            }
                            _questionSolveList.setValue(Resource.success(questionSolveList))
                            Lg.i(tag, " $tag Question Solve found  ${questionSolveList.size}")
                        } else {
                            // The status code is the only error detail given to observers of
                            // questionSolveList.
                            _questionSolveList.setValue(Resource.error(code.toString()))
                        }
                    }
                )
            )
        }
    }
}
