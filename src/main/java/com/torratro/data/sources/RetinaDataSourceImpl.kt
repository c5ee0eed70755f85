/*
 * Exposes the remote service's course, question, answer, comment, bookmark, upvote, like,
 * signed-URL, FCM-token and Widevine-token calls as suspend functions, each forwarding to the
 * same-named method of RetinaApiService. Every method reads a token from UserFactory, passes it as
 * the first argument, and wraps the call in a lambda given to apiRequest from SafeApiRequest, so
 * callers receive an ApiResponse around a ResponseDTO. The class keeps no state beyond its two
 * injected collaborators, and no method depends on another having run first.
 */
package com.torratro.data.sources

import com.torratro.data.api.RetinaApiService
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
import com.torratro.helpers.UserFactory
import com.torratro.utilities.middleware.SafeApiRequest
import com.torratro.utilities.responses.ApiResponse
import com.torratro.utilities.responses.ResponseDTO

/**
 * Both collaborators come in through the constructor, so a different service or token source can
 * be supplied without changing any method here.
 */
class RetinaDataSourceImpl(
    private val apiService: RetinaApiService,
    private val userFactory: UserFactory
) : SafeApiRequest(), RetinaDataSource {


    /**
     * The token is read inside the apiRequest block, so it is fetched whenever the block runs
     * rather than once when the data source is created; the same holds for every method below.
     */
    override suspend fun getCourses(): ApiResponse<ResponseDTO<List<CourseDto>>> {
        return apiRequest {
            apiService.getCourses(userFactory.getToken())
        }
    }

    override suspend fun getCoursesAndChapters(): ApiResponse<ResponseDTO<List<CourseQADto>>> {
        return apiRequest {
            apiService.getCoursesAndChapters(userFactory.getToken())
        }
    }

    override suspend fun getSignedUrl(mimeType: String): ApiResponse<ResponseDTO<SignedUrlDto>> {
        return apiRequest {
            apiService.getSignedUrl(userFactory.getToken(), mimeType)
        }
    }

    /**
     * The query map is handed to the service as given, through the named queries parameter, with
     * no keys added, removed or checked here.
     */
    override suspend fun getQuestions(queries: Map<String, String>): ApiResponse<ResponseDTO<List<QuestionDto>>> {
        return apiRequest {
            apiService.getQuestions(userFactory.getToken(), queries = queries)
        }
    }

    /**
     * Takes the same kind of query map as getQuestions, but its payload is a single
     * RealResponseQuestions object instead of a list of QuestionDto.
     */
    override suspend fun getQuestionsNew(queries: Map<String, String>): ApiResponse<ResponseDTO<RealResponseQuestions>> {
        return apiRequest {
            apiService.getQuestionsNew(userFactory.getToken(), queries = queries)
        }
    }


    /**
     * searchQuery is passed through exactly as given, with no trimming, empty check or encoding in
     * this method.
     */
    override suspend fun getQuestionKeyword(searchQuery: String): ApiResponse<ResponseDTO<List<QuestionDto>>> {
        return apiRequest {
            apiService.getQuestionKeyword(userFactory.getToken(), searchQuery)
        }
    }


    override suspend fun addAnswer(body: RequestAddAns): ApiResponse<ResponseDTO<AnswerDto>> {
        return apiRequest {
            apiService.addAnswer(userFactory.getToken(), body)
        }
    }

    /**
     * Only the answer id and the token are sent; there is no request body.
     */
    override suspend fun upVoteAnswer(answerID: String): ApiResponse<ResponseDTO<AnswerDto>> {
        return apiRequest {
            apiService.upVoteAnswer(userFactory.getToken(), answerID)
        }
    }

    /**
     * addQuestion and updateQuestion share the RequestAddQuestion body and the QuestionDtoResponse
     * payload; only the service method they call differs.
     */
    override suspend fun addQuestion(body: RequestAddQuestion): ApiResponse<ResponseDTO<QuestionDtoResponse>> {
        return apiRequest {
            apiService.addQuestion(userFactory.getToken(), body)
        }
    }

    override suspend fun updateQuestion(body: RequestAddQuestion): ApiResponse<ResponseDTO<QuestionDtoResponse>> {
        return apiRequest {
            apiService.updateQuestion(userFactory.getToken(), body)
        }
    }

    /**
     * addComment and updateComment likewise share RequestAddComment and AddCommentDto and differ
     * only in the service method.
     */
    override suspend fun addComment(body: RequestAddComment): ApiResponse<ResponseDTO<AddCommentDto>> {
        return apiRequest {
            apiService.addComment(userFactory.getToken(), body)
        }
    }

    override suspend fun updateComment(body: RequestAddComment): ApiResponse<ResponseDTO<AddCommentDto>> {
        return apiRequest {
            apiService.updateComment(userFactory.getToken(), body)
        }
    }

    override suspend fun getComment(questionID: String): ApiResponse<ResponseDTO<List<CommentDto>>> {
        return apiRequest {
            apiService.getComment(userFactory.getToken(), questionID)
        }
    }

    /**
     * The user id is sent separately from the token, so the caller chooses whose bookmarks are
     * requested.
     */
    override suspend fun getBookmarks(userID: String): ApiResponse<ResponseDTO<List<String>>> {
        return apiRequest { apiService.getBookmarks(userFactory.getToken(), userID) }
    }

    /**
     * Takes no arguments, so the token is the only input that determines which upvotes come back.
     */
    override suspend fun getUpvotes(): ApiResponse<ResponseDTO<List<String>>> {
        return apiRequest { apiService.getUpvotes(userFactory.getToken()) }
    }

    /**
     * Its payload has the same List<String> type as getBookmarks.
     */
    override suspend fun postBookmark(body: RequestBookmark): ApiResponse<ResponseDTO<List<String>>> {
        return apiRequest { apiService.postBookmark(userFactory.getToken(), body) }
    }

    /**
     * Unlike upVoteAnswer, which sends only an id, this sends a RequestUpvoteComment body and
     * returns LikedCommentsDto.
     */
    override suspend fun castUpvote(body: RequestUpvoteComment): ApiResponse<ResponseDTO<LikedCommentsDto>> {
        return apiRequest { apiService.castUpvote(userFactory.getToken(), body) }
    }

    override suspend fun getQuestionById(questionID: String): ApiResponse<ResponseDTO<QuestionDto>> {
        return apiRequest { apiService.getQuestionById(userFactory.getToken(), questionID) }
    }

    override suspend fun getAllowedSubjectIds(): ApiResponse<ResponseDTO<List<String>>> {
        return apiRequest { apiService.getAllowedSubjectIds(userFactory.getToken()) }
    }

    override suspend fun postLikeToQuestion(body: RequestLikeQuestion): ApiResponse<ResponseDTO<LikeQuestionDto>> {
        return apiRequest { apiService.postLikeToQuestion(userFactory.getToken(), body) }
    }

    /**
     * The messaging token travels as a plain string argument next to the user token.
     */
    override suspend fun updateFcmToken(fcmToken: String): ApiResponse<ResponseDTO<FcmTokenDto>> {
        return apiRequest {
            apiService.updateFcmToken(userFactory.getToken(), fcmToken)
        }
    }

    /**
     * The body map is forwarded unchanged, so its keys must be whatever the service expects.
     */
    override suspend fun getWidevineToken(body: Map<String, String>): ApiResponse<ResponseDTO<WidevineTokenDto>> {
        return apiRequest { apiService.getWidevineToken(userFactory.getToken(), body) }
    }
}
