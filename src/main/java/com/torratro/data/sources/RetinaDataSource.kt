/*
 * Declares the suspend calls the data layer makes to the course and question-and-answer backend,
 * and every method returns a ResponseDTO payload wrapped in ApiResponse. NetworkModule binds this
 * interface to RetinaDataSourceImpl, which is built from the Retrofit RetinaApiService and
 * UserFactory. The same module hands it to RetinaRepositoryImpl, so repository code reaches the
 * network only through these methods. Inputs are a typed domain request body, a single id or
 * string, a map of string pairs, or nothing at all.
 */
package com.torratro.data.sources

import com.torratro.data.models.AddCommentDto
import com.torratro.data.models.AnswerDto
import com.torratro.data.models.CommentDto
import com.torratro.data.models.CourseDto
import com.torratro.data.models.CourseQADto
import com.torratro.data.models.FcmTokenDto
import com.torratro.data.models.LikeQuestionDto
import com.torratro.data.models.LikedCommentsDto
import com.torratro.data.models.QuestionDto
import com.torratro.data.models.QuestionDtoResponse
import com.torratro.data.models.RealResponseQuestions
import com.torratro.data.models.SignedUrlDto
import com.torratro.data.models.WidevineTokenDto
import com.torratro.domain.models.RequestAddAns
import com.torratro.domain.models.RequestAddComment
import com.torratro.domain.models.RequestAddQuestion
import com.torratro.domain.models.RequestBookmark
import com.torratro.domain.models.RequestLikeQuestion
import com.torratro.domain.models.RequestUpvoteComment
import com.torratro.utilities.responses.ApiResponse
import com.torratro.utilities.responses.ResponseDTO

interface RetinaDataSource {
    suspend fun getCourses(): ApiResponse<ResponseDTO<List<CourseDto>>>
    suspend fun getCoursesAndChapters(): ApiResponse<ResponseDTO<List<CourseQADto>>>
    /**
     * Filters arrive as string key-value pairs and come back as a plain question list, while
     * getQuestionsNew takes the same map shape but yields a single RealResponseQuestions object.
     */
    suspend fun getQuestions(queries: Map<String, String>): ApiResponse<ResponseDTO<List<QuestionDto>>>
    suspend fun getQuestionsNew(queries: Map<String, String>): ApiResponse<ResponseDTO<RealResponseQuestions>>
    suspend fun getQuestionById(questionID: String): ApiResponse<ResponseDTO<QuestionDto>>
    /**
     * Both bookmark calls answer with a list of strings: posting sends a RequestBookmark, and
     * reading looks the list up by user id.
     */
    suspend fun postBookmark(body: RequestBookmark): ApiResponse<ResponseDTO<List<String>>>
    suspend fun getBookmarks(userID: String): ApiResponse<ResponseDTO<List<String>>>
    suspend fun getAllowedSubjectIds(): ApiResponse<ResponseDTO<List<String>>>

    suspend fun getUpvotes(): ApiResponse<ResponseDTO<List<String>>>
    suspend fun postLikeToQuestion(body: RequestLikeQuestion): ApiResponse<ResponseDTO<LikeQuestionDto>>

    suspend fun getQuestionKeyword(searchQuery: String): ApiResponse<ResponseDTO<List<QuestionDto>>>


    /**
     * addQuestion and updateQuestion share the RequestAddQuestion body and the QuestionDtoResponse
     * result, so a change to either type affects both calls.
     */
    suspend fun addQuestion(body: RequestAddQuestion): ApiResponse<ResponseDTO<QuestionDtoResponse>>

    suspend fun getComment(questionID: String): ApiResponse<ResponseDTO<List<CommentDto>>>
    suspend fun addComment(body: RequestAddComment): ApiResponse<ResponseDTO<AddCommentDto>>
    suspend fun addAnswer(body: RequestAddAns): ApiResponse<ResponseDTO<AnswerDto>>

    suspend fun upVoteAnswer(answerID: String): ApiResponse<ResponseDTO<AnswerDto>>

    suspend fun castUpvote(body: RequestUpvoteComment): ApiResponse<ResponseDTO<LikedCommentsDto>>

    suspend fun updateQuestion(body: RequestAddQuestion): ApiResponse<ResponseDTO<QuestionDtoResponse>>

    /**
     * Uses the same RequestAddComment body and AddCommentDto result as addComment.
     */
    suspend fun updateComment(body: RequestAddComment): ApiResponse<ResponseDTO<AddCommentDto>>

    suspend fun getSignedUrl(mimeType : String): ApiResponse<ResponseDTO<SignedUrlDto>>

    suspend fun updateFcmToken(fcmToken: String): ApiResponse<ResponseDTO<FcmTokenDto>>

    /**
     * Unlike the typed requests above, this body is a free-form string map, so callers must supply
     * the keys the endpoint expects.
     */
    suspend fun getWidevineToken(body: Map<String, String>): ApiResponse<ResponseDTO<WidevineTokenDto>>
}
