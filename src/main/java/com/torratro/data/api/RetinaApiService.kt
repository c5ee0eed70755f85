package com.torratro.data.api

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
import com.torratro.utilities.responses.ResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** Use case to trigger API services */
interface RetinaApiService {

    /** API to fetch the Widevine DRM token
     * @param cookie the header
     * @param body the DRM authorization request fields
     * */
    @POST(AUTHORIZE)
    suspend fun getWidevineToken(
        @Header("Cookie") cookie: String,
        @Body body: Map<String, String>
    ): Response<ResponseDTO<WidevineTokenDto>>

    /** API to fetch the signed url for S3 upload
     * @param cookie the header
     * @param mimeType of the file uploaded
     * */
    @GET(QA_SIGNED_URL)
    suspend fun getSignedUrl(
        @Header("Cookie") cookie: String,
        @Query("mimeType") mimeType: String
    ): Response<ResponseDTO<SignedUrlDto>>

    /** API to get student related courses
     * @param cookie the header
     * */
    @GET(COURSES)
    suspend fun getCourses(
        @Header("Cookie") cookie: String
    ): Response<ResponseDTO<List<CourseDto>>>

    /** API to search questions by keyword
     * @param searchQuery search query/ string
     * @param cookie the header
     * */
    @FormUrlEncoded
    @POST(QA_QUESTION_KEYWORD)
    suspend fun getQuestionKeyword(
        @Header("Cookie") cookie: String,
        @Field("searchString") searchQuery: String,
    ): Response<ResponseDTO<List<QuestionDto>>>

    /** API to fetch the data for courses and chapters
     * @param cookie the header
     * */
    @GET(QA_STUDENT_COURSES_CHAPTERS)
    suspend fun getCoursesAndChapters(
        @Header("Cookie") cookie: String,
    ): Response<ResponseDTO<List<CourseQADto>>>

    /** API to fetch the allowed subject Ids
     * @param cookie the header
     * */
    @GET(QA_ALLOWED_SUBJECTS_ID)
    suspend fun getAllowedSubjectIds(
        @Header("Cookie") cookie: String,
    ): Response<ResponseDTO<List<String>>>

    /** API to fetch the questions of student
     * @param cookie the header
     * @param queries to pass filters
     * */
    @POST(QA_GET_QUESTIONS)
    suspend fun getQuestions(
        @Header("Cookie") cookie: String,
        @Body queries: Map<String, String>,
    ): Response<ResponseDTO<List<QuestionDto>>>

    /** API to fetch the new questions of student
     * @param cookie the header
     * @param queries to pass filters
     * */
    @POST(QA_GET_QUESTIONS)
    suspend fun getQuestionsNew(
        @Header("Cookie") cookie: String,
        @Body queries: Map<String, String>,
    ): Response<ResponseDTO<RealResponseQuestions>>

    /** API to post a question
     * @param cookie the header
     * @param body body [RequestAddQuestion]
     * */
    @POST(QA_ADD_QUESTIONS)
    suspend fun addQuestion(
        @Header("Cookie") cookie: String,
        @Body body: RequestAddQuestion,
    ): Response<ResponseDTO<QuestionDtoResponse>>

    /** API to get the question by id
     * @param cookie the header
     * @param questionID for loading questions where the questionId is provided as arg
     * */
    @GET(QA_QUESTION_BY_ID)
    suspend fun getQuestionById(
        @Header("Cookie") cookie: String,
        @Path("questionID") questionID: String
    ): Response<ResponseDTO<QuestionDto>>

    /** API to fetch the comments of question
     * @param cookie the header
     * @param questionID id of question
     * */
    @GET(QA_GET_COMMENT)
    suspend fun getComment(
        @Header("Cookie") cookie: String,
        @Path("questionID") questionID: String
    ): Response<ResponseDTO<List<CommentDto>>>

    /** API to like a question
     * @param cookie the header
     * @param body [RequestLikeQuestion]
     * */
    @POST(QA_LIKE_QUESTION)
    suspend fun postLikeToQuestion(
        @Header("Cookie") cookie: String,
        @Body body: RequestLikeQuestion
    ): Response<ResponseDTO<LikeQuestionDto>>

    /** API to bookmark a question
     * @param cookie the header
     * @param body [RequestBookmark]
     * */
    @POST(QA_POST_BOOKMARK)
    suspend fun postBookmark(
        @Header("Cookie") cookie: String,
        @Body body: RequestBookmark
    ): Response<ResponseDTO<List<String>>>

    /** API to fetch the bookmarked question Ids
     * @param cookie the header
     * @param userID id of user who is fetching the records
     * */
    @GET(QA_GET_BOOKMARKED_QUESTIONS)
    suspend fun getBookmarks(
        @Header("Cookie") cookie: String,
        @Path("userID") userID: String
    ): Response<ResponseDTO<List<String>>>

    /** API to fetch upvoted response ids by student
     * @param cookie the header
     * */
    @GET(QA_GET_ALL_UPVOTES)
    suspend fun getUpvotes(
        @Header("Cookie") cookie: String
    ): Response<ResponseDTO<List<String>>>

    /** API to cast upvote request to backend by student
     * @param cookie the header
     * @param body [RequestUpvoteComment]
     * */
    @POST(QA_CAST_UPVOTE)
    suspend fun castUpvote(
        @Header("Cookie") cookie: String,
        @Body body: RequestUpvoteComment
    ): Response<ResponseDTO<LikedCommentsDto>>

    /** API to add comment to submitted answer
     * @param cookie the header
     * @param body [RequestAddComment]
     * */
    @POST(QA_ADD_COMMENT)
    suspend fun addComment(
        @Header("Cookie") cookie: String,
        @Body body: RequestAddComment
    ): Response<ResponseDTO<AddCommentDto>>

    /** API to update comment to submitted answer
     * @param cookie the header
     * @param body [RequestAddComment]
     * */
    @PATCH(QA_UPDATE_COMMENT)
    suspend fun updateComment(
        @Header("Cookie") cookie: String,
        @Body body: RequestAddComment
    ): Response<ResponseDTO<AddCommentDto>>

    /** API to update the FCM push token
     * @param cookie the header
     * @param fcmToken token to be updated
     * */
    @FormUrlEncoded
    @POST(QA_UPDATE_FCM_TOKEN)
    suspend fun updateFcmToken(
        @Header("Cookie") cookie: String,
        @Field("token") fcmToken: String
    ): Response<ResponseDTO<FcmTokenDto>>

    /** API to add answer to question
     * @param cookie the header
     * @param body [RequestAddAns]
     * */
    @POST(QA_ADD_ANSWER)
    suspend fun addAnswer(
        @Header("Cookie") cookie: String,
        @Body body: RequestAddAns
    ): Response<ResponseDTO<AnswerDto>>

    /** API to upvote answer
     * @param cookie the header
     * @param answerID id of answer
     * */
    @PUT(QA_UPVOTE_ANSWER)
    suspend fun upVoteAnswer(
        @Header("Cookie") cookie: String,
        @Path("answerID") answerID: String
    ): Response<ResponseDTO<AnswerDto>>

    /**
     * API to update an existing question
     * @param cookie the header
     * @param body [RequestAddQuestion]
     * */
    @PATCH(QA_UPDATE_QUESTION)
    suspend fun updateQuestion(
        @Header("Cookie") cookie: String,
        @Body body: RequestAddQuestion,
    ): Response<ResponseDTO<QuestionDtoResponse>>

    /** All the paths to API */
    companion object {
        // All paths are relative to the Retrofit base URL. Every call sends the session as a raw
        // Cookie header given by the caller.
        private const val COURSES = "api/course/subject"
        private const val QA_STUDENT_COURSES_CHAPTERS =
            "api/student/courseByStudentWithSubjectAndChapter"
        // updateQuestion sends the same RequestAddQuestion body as addQuestion, with PATCH instead
        // of POST.
        private const val QA_UPDATE_QUESTION = "api/qa/update-question"
        private const val QA_ALLOWED_SUBJECTS_ID = "api/qa/get-subject-by-group-by-student"
        // Both getQuestions and getQuestionsNew post to this path. They differ only in how the
        // response body is parsed: a plain list or RealResponseQuestions.
        private const val QA_GET_QUESTIONS = "api/qa/search-questions"
        // The search string goes as a form field, so this call must keep @FormUrlEncoded.
        private const val QA_QUESTION_KEYWORD = "api/qa/get-question-keyword"
        private const val QA_ADD_QUESTIONS = "api/qa/add-question"
        // updateComment reuses RequestAddComment, with PATCH instead of POST.
        private const val QA_UPDATE_COMMENT = "api/qa/update-comment"
        // questionID fills the path segment; the comments path below takes the same ID.
        private const val QA_QUESTION_BY_ID = "api/qa/get-question/{questionID}"
        private const val QA_GET_COMMENT = "api/qa/get-comments/{questionID}"
        private const val QA_POST_BOOKMARK = "api/qa/student-bookmark-question"
        // The bookmarks are fetched by user ID in the path. The bookmark POST instead takes its
        // data in the body.
        private const val QA_GET_BOOKMARKED_QUESTIONS = "api/qa/get-bookmarked-questions/{userID}"
        // The Widevine token request posts a map body here; its keys are set by the caller.
        private const val AUTHORIZE = "api/content/drm-auth"
        // mimeType is passed as a query parameter; the returned signed URL is used for the upload
        // in FileUploadApiService.
        private const val QA_SIGNED_URL = "api/content/signed-request"
        private const val QA_LIKE_QUESTION = "api/qa/like-question"
        private const val QA_GET_ALL_UPVOTES = "api/qa/get-upvotes"
        // This path takes the vote in the POST body. QA_UPVOTE_ANSWER below takes the answer ID in
        // the path and uses PUT.
        private const val QA_CAST_UPVOTE = "api/qa/upvote-answer"
        private const val QA_ADD_COMMENT = "api/qa/add-comment"
        // The push token is also sent as a form field, not as JSON.
        private const val QA_UPDATE_FCM_TOKEN = "api/qa/set-push-token"
        private const val QA_ADD_ANSWER = "api/qa/add-answer"
        // The answer ID is a path segment here, URL-encoded by Retrofit.
        private const val QA_UPVOTE_ANSWER = "api/qa/upvote-answer/{answerID}"
    }

}
