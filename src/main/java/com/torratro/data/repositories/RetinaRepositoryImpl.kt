/*
 * Turns each RetinaDataSource response into a Resource value for the domain layer. Every suspend
 * method follows the same path: call one data-source method, turn an ApiErrorResponse into Failure
 * with its error and message unchanged, and for an ApiSuccessResponse unwrap body.dto and convert
 * it with the matching to* mapper. A null dto, and for some list endpoints an empty one, becomes
 * Failure(NOT_FOUND, "Data not found"). getUpvotes and castUpvote also overwrite the shared
 * Temp.likedList, so code reading that list sees the IDs from the latest such response.
 * uploadFileToS3 is the only non-suspending method and hands its arguments straight to
 * FileUploadApiService.
 */
package com.torratro.data.repositories

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.result.Result
import com.torratro.data.api.FileUploadApiService
import com.torratro.data.models.toAnswer
import com.torratro.data.models.toComment
import com.torratro.data.models.toCourse
import com.torratro.data.models.toCourseQA
import com.torratro.data.models.toLikeQuestion
import com.torratro.data.models.toLikedComments
import com.torratro.data.models.toQuestion
import com.torratro.data.models.toSignedUrl
import com.torratro.data.models.toWidevineToken
import com.torratro.data.sources.RetinaDataSource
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
import com.torratro.domain.repositories.RetinaRepository
import com.torratro.presentation.qa.Temp
import com.torratro.utilities.Resource
import com.torratro.utilities.responses.ApiErrorResponse
import com.torratro.utilities.responses.ApiSuccessResponse
import com.torratro.utilities.responses.DataError
import java.io.File

/**
 * Holds no state of its own beyond dataSource; the only state it writes is the shared
 * Temp.likedList.
 */
class RetinaRepositoryImpl(private val dataSource: RetinaDataSource) : RetinaRepository {

    /**
     * Returns the course list only when the server sent at least one course.
     */
    override suspend fun getCourses(): Resource<List<Course>, DataError> {
        return when (val response = dataSource.getCourses()) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                // An empty list counts as missing data, so callers never get Success with zero
                // courses: dto = [] gives Failure(NOT_FOUND).
                if (response.body.dto != null && response.body.dto.isNotEmpty()) {
                    Resource.Success(data = response.body.dto.map { it.toCourse() })
                } else
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
            }
        }
    }

    /**
     * Same empty-means-failure rule as getCourses, but each item is mapped with toCourseQA.
     */
    override suspend fun getCoursesAndChapters(): Resource<List<CourseQA>, DataError> {
        return when (val response = dataSource.getCoursesAndChapters()) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> if (response.body.dto != null && response.body.dto.isNotEmpty()) {
                Resource.Success(data = response.body.dto.map { it.toCourseQA() })
            } else
                Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
        }
    }

    /**
     * The dto here is a single object, so only null is checked; the mime type goes to the data
     * source unchanged.
     */
    override suspend fun getSignedUrl(mimeType: String): Resource<SignedUrl, DataError> {
        return when (val response = dataSource.getSignedUrl(mimeType)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.toSignedUrl())
                }
            }
        }
    }

    /**
     * Query pairs are forwarded as given; this method adds no paging or filtering of its own.
     */
    override suspend fun getQuestions(queries: Map<String, String>): Resource<List<Question>, DataError> {
        return when (val response = dataSource.getQuestions(queries)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                // Unlike getCourses, an empty list passes: dto = [] yields Success(emptyList()).
                // The inner return statements leave the function at once, giving the same value
                // the when expression would.
                return if (response.body.dto == null) Resource.Failure(
                    DataError.Network.NOT_FOUND,
                    "Data not found"
                ) else
                    return Resource.Success(data = response.body.dto.map { it.toQuestion() })
            }
        }
    }

    /**
     * Reads questions from a wrapper dto instead of a bare list.
     */
    override suspend fun getQuestionsNew(queries: Map<String, String>): Resource<List<Question>, DataError> {
        return when (val response = dataSource.getQuestionsNew(queries)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                // Two empty cases differ here: a null dto gives Failure(NOT_FOUND), while a dto
                // whose questions field is null gives Success(emptyList()).
                return if (response.body.dto == null) Resource.Failure(
                    DataError.Network.NOT_FOUND,
                    "Data not found"
                ) else
                    return Resource.Success(data = response.body.dto.questions?.map { it.toQuestion() }
                        ?: emptyList())
            }
        }
    }

    /**
     * A keyword search with no hits comes back as Failure(NOT_FOUND), not as an empty Success.
     */
    override suspend fun getQuestionKeyword(searchQuery: String): Resource<List<Question>, DataError> {
        return when (val response = dataSource.getQuestionKeyword(searchQuery)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                // Both a null and an empty dto take this branch.
                if (response.body.dto == null || response.body.dto.isEmpty()) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.map { it.toQuestion() })
                }
            }
        }
    }

    /**
     * Returns the answer the server sends back, converted with toAnswer; a null dto is a failure
     * even if the call itself succeeded.
     */
    override suspend fun addAnswer(body: RequestAddAns): Resource<Answer, DataError> {
        return when (val response = dataSource.addAnswer(body)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.toAnswer())
                }
            }
        }
    }

    /**
     * Uses the same toAnswer conversion as addAnswer, so both calls produce an Answer from the
     * response.
     */
    override suspend fun upVoteAnswer(answerID: String): Resource<Answer, DataError> {
        return when (val response = dataSource.upVoteAnswer(answerID)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.toAnswer())
                }
            }
        }
    }

    /**
     * Creates a question from the request body and returns the server's copy of it.
     */
    override suspend fun addQuestion(body: RequestAddQuestion): Resource<Question, DataError> {
        return when (val response = dataSource.addQuestion(body)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.toQuestion())
                }
            }
        }
    }

    /**
     * Takes the same RequestAddQuestion type as addQuestion; the two differ only in which
     * data-source method they call.
     */
    override suspend fun updateQuestion(body: RequestAddQuestion): Resource<Question, DataError> {
        return when (val response = dataSource.updateQuestion(body)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.toQuestion())
                }
            }
        }
    }

    /**
     * Returns the created comment converted with toComment, or NOT_FOUND when the body has no dto.
     */
    override suspend fun addComment(body: RequestAddComment): Resource<Comment, DataError> {
        return when (val response = dataSource.addComment(body)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                return if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.toComment())
                }
            }
        }
    }

    /**
     * Shares RequestAddComment with addComment; only the data-source call differs.
     */
    override suspend fun updateComment(body: RequestAddComment): Resource<Comment, DataError> {
        return when (val response = dataSource.updateComment(body)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                return if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.toComment())
                }
            }
        }
    }

    /**
     * A question with no comments yields Failure(NOT_FOUND), so callers see "no comments" and
     * "data missing" as the same result.
     */
    override suspend fun getComment(questionID: String): Resource<List<Comment>, DataError> {
        return when (val response = dataSource.getComment(questionID)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                return if (response.body.dto == null || response.body.dto.isEmpty()) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.map { it.toComment() })
                }
            }
        }
    }

    /**
     * Bookmark IDs are plain strings and are returned as received, with no mapping step.
     */
    override suspend fun getBookmarks(userID: String): Resource<List<String>, DataError> {
        return when (val response = dataSource.getBookmarks(userID)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                // Empty bookmark lists are reported as Failure(NOT_FOUND), not as Success with an
                // empty list.
                return if (response.body.dto == null || response.body.dto.isEmpty()) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto)
                }
            }
        }
    }

    /**
     * Besides returning the IDs, this refreshes the shared Temp.likedList from the same response.
     */
    override suspend fun getUpvotes(): Resource<List<String>, DataError> {
        return when (val response = dataSource.getUpvotes()) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> if (response.body.dto == null || response.body.dto.isEmpty()) {
                // On this branch Temp.likedList is left as it was, so a null or empty response
                // does not clear previously stored IDs.
                Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
            } else {
                // Copying into a new list keeps Temp's list separate from the returned dto, so
                // later edits to Temp.likedList do not change the data in the Success value.
                val ids = ArrayList<String>()
                ids.addAll(response.body.dto)
                // Clearing before the reassignment empties the previous list object too, so any
                // code still holding a reference to it sees zero entries.
                Temp.likedList.clear()
                Temp.likedList = ids
                Resource.Success(data = response.body.dto)
            }
        }
    }

    /**
     * Returns the bookmark list the server sends after the post; an empty list is treated as a
     * failure, as in getBookmarks.
     */
    override suspend fun postBookmark(body: RequestBookmark): Resource<List<String>, DataError> {
        return when (val response = dataSource.postBookmark(body)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                return if (response.body.dto == null || response.body.dto.isEmpty()) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto)
                }
            }
        }
    }

    /**
     * Like getUpvotes, this replaces Temp.likedList, here with the comments field of the converted
     * response.
     */
    override suspend fun castUpvote(body: RequestUpvoteComment): Resource<LikedComments, DataError> {
        return when (val response = dataSource.castUpvote(body)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                return if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    // Builds its own ArrayList from the comments, in the same copy, clear,
                    // reassign order as getUpvotes, so the shared list does not share storage with
                    // the result.
                    val list = ArrayList<String>()
                    list.addAll(response.body.dto.toLikedComments().comments)
                    Temp.likedList.clear()
                    Temp.likedList = list
                    // The Success value comes from a second toLikedComments call on the same dto,
                    // separate from the object whose comments filled Temp.likedList.
                    Resource.Success(data = response.body.dto.toLikedComments())
                }
            }
        }
    }

    /**
     * Fetches one question by ID; only a null dto is treated as missing.
     */
    override suspend fun getQuestionById(questionID: String): Resource<Question, DataError> {
        return when (val response = dataSource.getQuestionById(questionID)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                return if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.toQuestion())
                }
            }
        }
    }

    /**
     * Subject IDs pass through as strings; an empty list gives Failure(NOT_FOUND).
     */
    override suspend fun getAllowedSubjectIds(): Resource<List<String>, DataError> {
        return when (val response = dataSource.getAllowedSubjectIds()) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                return if (response.body.dto == null || response.body.dto.isEmpty()) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto)
                }
            }
        }
    }

    /**
     * Converts the server's reply to a like with toLikeQuestion; a null dto gives
     * Failure(NOT_FOUND).
     */
    override suspend fun postLikeToQuestion(body: RequestLikeQuestion): Resource<LikeQuestion, DataError> {
        return when (val response = dataSource.postLikeToQuestion(body)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                return if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.toLikeQuestion())
                }
            }
        }
    }

    /**
     * Success always carries true; a false result never occurs, because failure is reported
     * through Resource.Failure instead.
     */
    override suspend fun updateFcmToken(fcmToken: String): Resource<Boolean, DataError> {
        return when (val response = dataSource.updateFcmToken(fcmToken)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                // Only the presence of a dto matters here; its contents are never read.
                return if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = true)
                }
            }
        }
    }

    /**
     * The request map is forwarded unchanged; the reply is converted with toWidevineToken.
     */
    override suspend fun getWidevineToken(body: Map<String, String>): Resource<WidevineToken, DataError> {
        return when (val response = dataSource.getWidevineToken(body)) {
            is ApiErrorResponse -> Resource.Failure(response.error, response.message)
            is ApiSuccessResponse -> {
                return if (response.body.dto == null) {
                    Resource.Failure(DataError.Network.NOT_FOUND, "Data not found")
                } else {
                    Resource.Success(data = response.body.dto.toWidevineToken())
                }
            }
        }
    }

    /**
     * Not a suspend function and not wrapped in Resource: the outcome reaches the caller only
     * through responseHandler as a Fuel Result, and the Request is returned at once.
     */
    override fun uploadFileToS3(
        uploadUrl: String,
        file: File,
        progressHandler: ((Long, Long) -> Unit)?,
        responseHandler: (Result<ByteArray, FuelError>) -> Unit
    ): Request {
        // uploadUrl is used as given; this method does not call getSignedUrl itself, and a null
        // progressHandler is passed on unchanged.
        return FileUploadApiService.uploadFileToS3(
            uploadUrl = uploadUrl,
            file = file,
            progressHandler = progressHandler,
            responseHandler = responseHandler
        )
    }
}
