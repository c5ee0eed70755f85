/*
 * Declares the data-access contract for questions, answers, comments, votes, bookmarks, courses,
 * uploads and playback tokens. Every suspend method returns a Resource that pairs a success type
 * with DataError, so callers must run it in a coroutine and handle both outcomes. The one
 * exception is uploadFileToS3, a plain function that reports through callbacks and returns the
 * Fuel Request.
 */
package com.torratro.domain.repositories

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.result.Result
import com.torratro.domain.models.Answer
import com.torratro.domain.models.Comment
import com.torratro.domain.models.Course
import com.torratro.domain.models.CourseQA
import com.torratro.domain.models.LikeQuestion
import com.torratro.domain.models.LikedComments
import com.torratro.domain.models.Question
import com.torratro.domain.models.RequestAddAns
import com.torratro.domain.models.RequestAddComment
import com.torratro.domain.models.RequestAddQuestion
import com.torratro.domain.models.RequestBookmark
import com.torratro.domain.models.RequestLikeQuestion
import com.torratro.domain.models.RequestUpvoteComment
import com.torratro.domain.models.SignedUrl
import com.torratro.domain.models.WidevineToken
import com.torratro.utilities.Resource
import com.torratro.utilities.responses.DataError
import java.io.File

interface RetinaRepository {

    suspend fun getQuestionKeyword(searchQuery: String): Resource<List<Question>, DataError>

    /**
     * Query parameters are passed as key/value pairs in the map, and getQuestionsNew takes the
     * same shape.
     */
    suspend fun getQuestions(queries: Map<String, String>): Resource<List<Question>, DataError>

    suspend fun getQuestionsNew(queries: Map<String, String>): Resource<List<Question>, DataError>

    suspend fun getQuestionById(questionID: String): Resource<Question, DataError>

    suspend fun addAnswer(body: RequestAddAns): Resource<Answer, DataError>

    suspend fun addQuestion(body: RequestAddQuestion): Resource<Question, DataError>

    /**
     * Takes the same body type as addQuestion, and updateComment likewise reuses
     * RequestAddComment.
     */
    suspend fun updateQuestion(body: RequestAddQuestion): Resource<Question, DataError>

    suspend fun addComment(body: RequestAddComment): Resource<Comment, DataError>

    suspend fun updateComment(body: RequestAddComment): Resource<Comment, DataError>

    suspend fun getComment(questionID: String): Resource<List<Comment>, DataError>

    suspend fun getCoursesAndChapters(): Resource<List<CourseQA>, DataError>

    suspend fun castUpvote(body: RequestUpvoteComment): Resource<LikedComments, DataError>

    /**
     * Yields bare strings rather than LikedComments, unlike castUpvote.
     */
    suspend fun getUpvotes(): Resource<List<String>, DataError>

    suspend fun upVoteAnswer(answerID: String): Resource<Answer, DataError>

    suspend fun postLikeToQuestion(body: RequestLikeQuestion): Resource<LikeQuestion, DataError>

    suspend fun getSignedUrl(mimeType: String): Resource<SignedUrl, DataError>

    /**
     * Progress arrives as two Long values and may be null to skip it; the response handler
     * receives Fuel's Result of raw bytes or a FuelError.
     */
    fun uploadFileToS3(
        uploadUrl: String,
        file: File,
        progressHandler: ((Long, Long) -> Unit)?,
        responseHandler: (Result<ByteArray, FuelError>) -> Unit
    ): Request

    suspend fun getBookmarks(userID: String): Resource<List<String>, DataError>

    /**
     * Returns the same List<String> shape as getBookmarks.
     */
    suspend fun postBookmark(body: RequestBookmark): Resource<List<String>, DataError>

    suspend fun updateFcmToken(fcmToken: String): Resource<Boolean, DataError>

    suspend fun getCourses(): Resource<List<Course>, DataError>

    /**
     * The request body is a string map rather than a typed model.
     */
    suspend fun getWidevineToken(body: Map<String, String>): Resource<WidevineToken, DataError>

    suspend fun getAllowedSubjectIds(): Resource<List<String>, DataError>
}
