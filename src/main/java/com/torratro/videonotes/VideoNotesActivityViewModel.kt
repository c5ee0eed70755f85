/*
 * Fetches the details of a chapter, a lecture or a question solve from the backend by id and
 * publishes the parsed result as one observable `Resource`. Each of the three public methods
 * starts a coroutine in `viewModelScope`, hands `Rester.execute` an endpoint, the id and a
 * callback, and the callback turns the response's `data` object into a
 * `ChapterLectureQuestionDetails`. All three write to the same `_chapterLectureQuestionDetails`,
 * so the view observes one stream whatever kind of item it asked for. If calls overlap, the
 * response that is handled last decides what is shown.
 */
package com.torratro.videonotes

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torratro.api.Rester
import com.torratro.model.ChapterLectureQuestionDetails
import com.torratro.model.FileContent
import com.torratro.model.Resource
import com.torratro.model.VideoContent
import com.torratro.utils.Lg
import com.torratro.utils.U

import kotlinx.coroutines.launch

/**
 * Keeps no state except the shared `LiveData`, and it holds no `Context`: each call receives one
 * and passes it into the request.
 */
class VideoNotesActivityViewModel: ViewModel() {

    /**
     * Class name, used both as the log tag and inside each success log message.
     */
    private val tag = VideoNotesActivityViewModel::class.java.simpleName

    /**
     * Mutable backing field that only the response callbacks write. Outside code reads it through
     * the read-only `chapterLectureQuestionDetails` below.
     */
    private val _chapterLectureQuestionDetails = MutableLiveData<Resource<ChapterLectureQuestionDetails>>()
    val chapterLectureQuestionDetails: LiveData<Resource<ChapterLectureQuestionDetails>> = _chapterLectureQuestionDetails

    /**
     * Requests a chapter by `chapterId` and publishes either success with the parsed details or an
     * error. The coroutine is cancelled with the ViewModel, so a request started from a screen
     * that is closing does not keep it alive.
     */
    fun getChapterDetailsByChapterId(context: Context, chapterId: String){
        viewModelScope.launch {
            // The id goes in an array, and `Rester` uses it with the endpoint constant. The
            // `ResterPack` callback receives the status code, the parsed body (which may be null)
            // and the headers.
            Rester.execute(
                Rester.API.GET_CHAPTER_DETAILS_BY_CHAPTER_ID, arrayOf(chapterId),
                Rester.ResterPack(
                    context,
                    { code, data, headers ->
                        if (code == 200 && data != null) {
                            // Inside `apply`, `this` is the `data` object of the response. Every
                            // field read below comes from that object, not from the top-level
                            // body.
                            U.getJSONObjectJ(data, "data").apply {
                                val myVideoContentArrayList: ArrayList<VideoContent> = ArrayList()
                                val videoContentsJsonArray = U.getJSONArrayJ(this, "videoContents")
                                val videoContentsJsonArrayLength = videoContentsJsonArray.length()
                                // If `videoContents` is empty, the loop runs zero times and the
                                // details carry an empty list rather than null.
                                for (p in 0 until videoContentsJsonArrayLength){
                                    // `CREATOR` can return null for an entry, and that entry is
                                    // then dropped. For example, three JSON entries with one
                                    // rejected give a list of two, so positions in the list need
                                    // not match positions in the array.
                                    VideoContent.CREATOR(videoContentsJsonArray.getJSONObject(p))?.let {
                                        myVideoContentArrayList.add(
                                            it
                                        )
                                    }
                                }
                                // Same parse as the video loop, applied to `fileContents`, with
                                // the same rule of skipping entries that return null.
                                val fileContentArrayList: ArrayList<FileContent> = ArrayList()
                                val fileContentJsonArray = U.getJSONArrayJ(this, "fileContents")
                                val fileContentsJsonArrayLength = fileContentJsonArray.length()
                                for (p in 0 until fileContentsJsonArrayLength){
                                    FileContent.CREATOR(fileContentJsonArray.getJSONObject(p))?.let {
                                        fileContentArrayList.add(
                                            it
                                        )
                                    }
                                }
                                // Built from the three top-level strings (`_id`, `name`,
                                // `subjectId`) plus the two filtered lists. This shape is shared
                                // by chapters, lectures and questions.
                                val chapterLectureQuestionDetails = ChapterLectureQuestionDetails.CREATOR(
                                    U.getStringJ(this, "_id"),
                                    U.getStringJ(this, "name"),
                                    U.getStringJ(this, "subjectId"),
                                    myVideoContentArrayList,
                                    fileContentArrayList
                                )
                                // Assigning `value` directly, instead of `postValue`, requires
                                // this callback to run on the main thread, as `LiveData.setValue`
                                // demands.
                                _chapterLectureQuestionDetails.value = Resource.success(chapterLectureQuestionDetails)
                                Lg.i(
                                    tag,
                                    " $tag Chapter Details found  $chapterLectureQuestionDetails"
                                )
                            }} else {
                            // Any status other than 200, or a body that is null, becomes an error
                            // with an empty message. The view therefore cannot tell these failure
                            // causes apart from this value.
                            _chapterLectureQuestionDetails.value = Resource.error("") }
                    },
                )
            )}
        }

    /**
     * Parses in exactly the same way as the chapter method. Only the endpoint and the log wording
     * differ, so a change to the response format must be made in all three methods.
     */
    fun getLectureDetailsByLectureId(context: Context, id: String){
        viewModelScope.launch {
            Rester.execute(
                Rester.API.GET_LECTURE_DETAILS_BY_LECTURE_ID, arrayOf(id),
                Rester.ResterPack(
                    context,
                    { code, data, headers ->
                        if (code == 200 && data != null) {
                            // The `data` object for a lecture is read with the same keys as for a
                            // chapter.
                            U.getJSONObjectJ(data, "data").apply {
                                val myVideoContentArrayList: ArrayList<VideoContent> = ArrayList()
                                val videoContentsJsonArray = U.getJSONArrayJ(this, "videoContents")
                                val videoContentsJsonArrayLength = videoContentsJsonArray.length()
                                for (p in 0 until videoContentsJsonArrayLength){
                                    VideoContent.CREATOR(videoContentsJsonArray.getJSONObject(p))?.let {
                                        myVideoContentArrayList.add(
                                            it
                                        )
                                    }
                                }
                                val fileContentArrayList: ArrayList<FileContent> = ArrayList()
                                val fileContentJsonArray = U.getJSONArrayJ(this, "fileContents")
                                val fileContentsJsonArrayLength = fileContentJsonArray.length()
                                for (p in 0 until fileContentsJsonArrayLength){
                                    FileContent.CREATOR(fileContentJsonArray.getJSONObject(p))?.let {
                                        fileContentArrayList.add(
                                            it
                                        )
                                    }
                                }
                                val chapterLectureQuestionDetails = ChapterLectureQuestionDetails.CREATOR(
                                    U.getStringJ(this, "_id"),
                                    U.getStringJ(this, "name"),
                                    U.getStringJ(this, "subjectId"),
                                    myVideoContentArrayList,
                                    fileContentArrayList
                                )
                                // Overwrites whatever the last chapter or question request stored,
                                // because all three methods publish to the same field.
                                _chapterLectureQuestionDetails.value = Resource.success(chapterLectureQuestionDetails)
                                Lg.i(
                                    tag,
                                    " $tag lecture Details found  $chapterLectureQuestionDetails"
                                )
                            }} else {
                            // Reports failure in the same way as the chapter method, so observers
                            // handle every error from this ViewModel alike.
                            _chapterLectureQuestionDetails.value = Resource.error("") }
                    },
                )
            )}
    }

    /**
     * Requests a question solve by id, using the question-solve endpoint, and parses the reply
     * with the same structure as chapters and lectures.
     */
    fun getQuestionDetailsByQuestionId(context: Context, id: String){
        viewModelScope.launch {
            Rester.execute(
                Rester.API.GET_QUESTION_SOLVE_DETAILS_BY_QUESTION_SOLVE_ID, arrayOf(id),
                Rester.ResterPack(
                    context,
                    { code, data, headers ->
                        if (code == 200 && data != null) {
                            // The keys are the same here too: a question solve is expected to
                            // carry `videoContents`, `fileContents`, `_id`, `name` and
                            // `subjectId`.
                            U.getJSONObjectJ(data, "data").apply {
                                val myVideoContentArrayList: ArrayList<VideoContent> = ArrayList()
                                val videoContentsJsonArray = U.getJSONArrayJ(this, "videoContents")
                                val videoContentsJsonArrayLength = videoContentsJsonArray.length()
                                for (p in 0 until videoContentsJsonArrayLength){
                                    VideoContent.CREATOR(videoContentsJsonArray.getJSONObject(p))?.let {
                                        myVideoContentArrayList.add(
                                            it
                                        )
                                    }
                                }
                                val fileContentArrayList: ArrayList<FileContent> = ArrayList()
                                val fileContentJsonArray = U.getJSONArrayJ(this, "fileContents")
                                val fileContentsJsonArrayLength = fileContentJsonArray.length()
                                for (p in 0 until fileContentsJsonArrayLength){
                                    FileContent.CREATOR(fileContentJsonArray.getJSONObject(p))?.let {
                                        fileContentArrayList.add(
                                            it
                                        )
                                    }
                                }
                                val chapterLectureQuestionDetails = ChapterLectureQuestionDetails.CREATOR(
                                    U.getStringJ(this, "_id"),
                                    U.getStringJ(this, "name"),
                                    U.getStringJ(this, "subjectId"),
                                    myVideoContentArrayList,
                                    fileContentArrayList
                                )
                                // Success is published only after both lists have been fully
                                // built, so observers never see partly filled details.
                                _chapterLectureQuestionDetails.value = Resource.success(chapterLectureQuestionDetails)
                                Lg.i(
                                    tag,
                                    " $tag question Details found  $chapterLectureQuestionDetails"
                                )
                            }} else {
                            // Failure leaves the previous value replaced by an error, so any
                            // earlier success no longer shows.
                            _chapterLectureQuestionDetails.value = Resource.error("") }
                    },
                )
            )}
    }

}
