/*
 * Fetches the details of a chapter, a lecture or a question-solve entry through Rester and
 * publishes the parsed result to one shared LiveData that the screen observes. Each of the three
 * fetch methods starts a coroutine in viewModelScope and passes its id as the only element of the
 * argument array. Its callback then turns a 200 response with a body into a
 * ChapterLectureQuestionDetails wrapped in Resource.success, and anything else into
 * Resource.error. Because all three write the same LiveData, observers see whichever result was
 * assigned last, and nothing in it marks which kind of entity it describes.
 */
package com.torratro.presentation.videonotes

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torratro.data.api.Rester
import com.torratro.domain.models.old.ChapterLectureQuestionDetails
import com.torratro.domain.models.old.FileContent
import com.torratro.domain.models.old.Resource
import com.torratro.domain.models.old.VideoContent
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import kotlinx.coroutines.launch
import okhttp3.Headers
import org.json.JSONObject

class VideoNotesActivityViewModel : ViewModel() {

    /**
     * Backing store written only from the Rester callbacks below; it stays private so the view can
     * only observe it through the read-only property.
     */
    private val _chapterLectureQuestionDetails: MutableLiveData<Resource<ChapterLectureQuestionDetails>>
            = MutableLiveData()
    val chapterLectureQuestionDetails: LiveData<Resource<ChapterLectureQuestionDetails>>
            = _chapterLectureQuestionDetails
    /**
     * Used as the log tag and also repeated inside each Lg.i message text.
     */
    private val tag: String = "VideoNotesActivityViewModel"

    /**
     * The result does not come back as a return value; it arrives later in the callback, so
     * callers must observe chapterLectureQuestionDetails.
     */
    fun getChapterDetailsByChapterId(context: Context, chapterId:String) {

        // The coroutine is tied to the ViewModel's lifetime, so it is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch {

            Rester.execute(Rester.API.GET_CHAPTER_DETAILS_BY_CHAPTER_ID, arrayOf(chapterId), Rester.ResterPack(context
                , { responseCode: Int, response: JSONObject?, headers: Headers? ->
                    if (responseCode == 200 && response != null) {

                        // The payload sits under the "data" key; name, _id and subjectId are read
                        // from it, and its two arrays become lists.
                        val data = U.getJSONObjectJ(response, "data")

                        val chapterName = U.getStringJ(data, "name")
                        // This local shadows the chapterId parameter, so the id stored in the
                        // result is the one the server returned.
                        val chapterId = U.getStringJ(data, "_id")
                        val subjectId = U.getStringJ(data, "subjectId")

                        val videoContentsJSONArray = U.getJSONArrayJ(data, "videoContents")
                        val videoContents = mutableListOf<VideoContent>()
                        // Builds one VideoContent per array element, in array order; for a
                        // three-element array j runs 0, 1, 2, and an empty array yields an empty
                        // list.
                        for (j in 0 until videoContentsJSONArray.length()) {
                            videoContents += VideoContent(videoContentsJSONArray.getJSONObject(j))
                        }

                        val fileContentsJSONArray = U.getJSONArrayJ(data, "fileContents")
                        val fileContents = mutableListOf<FileContent>()
                        // Same loop for file entries; each element must be a JSON object for
                        // getJSONObject to succeed.
                        for (j in 0 until fileContentsJSONArray.length()) {
                            fileContents += FileContent(fileContentsJSONArray.getJSONObject(j))
                        }

                        // Argument order is id, name, subjectId, videos, files; the same model is
                        // reused for lectures and questions.
                        val res = ChapterLectureQuestionDetails(chapterId, chapterName, subjectId, videoContents, fileContents)
                        // Assigning value replaces any earlier result from any of the three
                        // fetches.
                        _chapterLectureQuestionDetails.value = Resource.success(res)
                        Lg.i(tag, " ${tag} Chapter Details found  ${res}")
                    }
                    else _chapterLectureQuestionDetails.value = Resource.error("")
                }))
        }
    }

    /**
     * Same flow as getChapterDetailsByChapterId, but against GET_LECTURE_DETAILS_BY_LECTURE_ID;
     * the lecture is posted to the same LiveData.
     */
    fun getLectureDetailsByLectureId(context: Context, id:String) {

        viewModelScope.launch {

            Rester.execute(Rester.API.GET_LECTURE_DETAILS_BY_LECTURE_ID, arrayOf(id), Rester.ResterPack(context
                , { responseCode: Int, response: JSONObject?, headers: Headers? ->
                    if (responseCode == 200 && response != null) {

                        val data = U.getJSONObjectJ(response, "data")

                        val lectureName = U.getStringJ(data, "name")
                        val lectureId = U.getStringJ(data, "_id")
                        val subjectId = U.getStringJ(data, "subjectId")

                        val videoContentsJSONArray = U.getJSONArrayJ(data, "videoContents")
                        val videoContents = mutableListOf<VideoContent>()
                        for (j in 0 until videoContentsJSONArray.length()) {
                            videoContents += VideoContent(videoContentsJSONArray.getJSONObject(j))
                        }

                        val fileContentsJSONArray = U.getJSONArrayJ(data, "fileContents")
                        val fileContents = mutableListOf<FileContent>()
                        for (j in 0 until fileContentsJSONArray.length()) {
                            fileContents += FileContent(fileContentsJSONArray.getJSONObject(j))
                        }

                        // The lecture is packed into the chapter-shaped model, with lectureId in
                        // the id slot.
                        val res = ChapterLectureQuestionDetails(lectureId, lectureName, subjectId, videoContents, fileContents)
                        _chapterLectureQuestionDetails.value = Resource.success(res)
                        Lg.i(tag, " ${tag} lecture Details found  ${res}")
                    }
                    else _chapterLectureQuestionDetails.value = Resource.error("")
                }))
        }
    }

    /**
     * Same flow against GET_QUESTION_SOLVE_DETAILS_BY_QUESTION_SOLVE_ID; the response is read with
     * the same keys as chapters and lectures.
     */
    fun getQuestionDetailsByQuestionId(context: Context, id:String) {

        viewModelScope.launch {

            Rester.execute(Rester.API.GET_QUESTION_SOLVE_DETAILS_BY_QUESTION_SOLVE_ID, arrayOf(id), Rester.ResterPack(context
                , { responseCode: Int, response: JSONObject?, headers: Headers? ->
                    if (responseCode == 200 && response != null) {

                        val data = U.getJSONObjectJ(response, "data")

                        val questionName = U.getStringJ(data, "name")
                        val questionId = U.getStringJ(data, "_id")
                        val subjectId = U.getStringJ(data, "subjectId")

                        val videoContentsJSONArray = U.getJSONArrayJ(data, "videoContents")
                        val videoContents = mutableListOf<VideoContent>()
                        for (j in 0 until videoContentsJSONArray.length()) {
                            videoContents += VideoContent(videoContentsJSONArray.getJSONObject(j))
                        }

                        val fileContentsJSONArray = U.getJSONArrayJ(data, "fileContents")
                        val fileContents = mutableListOf<FileContent>()
                        for (j in 0 until fileContentsJSONArray.length()) {
                            fileContents += FileContent(fileContentsJSONArray.getJSONObject(j))
                        }

                        // The question id and name take the id and name slots, so observers cannot
                        // tell this result apart from a chapter or lecture by its type.
                        val res = ChapterLectureQuestionDetails(questionId, questionName, subjectId, videoContents, fileContents)
                        _chapterLectureQuestionDetails.value = Resource.success(res)
                        Lg.i(tag, " ${tag} question Details found  ${res}")
                    }
                    else _chapterLectureQuestionDetails.value = Resource.error("")
                }))
        }
    }

}
