/*
 * Rester is a singleton that sends the app's REST requests through one entry point. A caller
 * passes an API value, positional parameters and a ResterPack to execute. execute checks
 * connectivity, builds a Retrofit client, attaches the stored session cookie, picks the matching
 * Retrofit interface method and enqueues the call. The response handler saves any Set-Cookie
 * header into the shared SessionCookieManager, parses the body into a JSONObject and hands the
 * status code, JSON and headers to the pack's callback. A 403 also starts a background login
 * check, and transport failures are reported as status 408 or 500.
 */
package com.torratro.data.api

import android.content.Context

import androidx.collection.ArrayMap

import com.google.gson.JsonObject
import com.torratro.data.models.TokenDto
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import com.torratro.helpers.SessionCookieManager
import com.torratro.presentation.exam.SegmentedExamSelection
import com.torratro.utilities.responses.ResponseDTO

import java.io.IOException
import java.net.SocketTimeoutException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Shared state lives here for the whole process: the cookie manager fetched once at initialisation
 * and the last Set-Cookie value seen by any response.
 */
object Rester {
    private const val TAG = "Rester"
    /**
     * May be null; every use goes through a safe call, so with no manager, cookies are neither
     * read from nor saved to it.
     */
    private val cookieManager: SessionCookieManager? = SessionCookieManager.getInstance()
    /**
     * Overwritten with the raw Set-Cookie header value by every response that carries one,
     * whichever request produced it.
     */
    private var sessionId: String = ""

    /**
     * Returns the same instance execute reads and writes, so other code sees the cookies that
     * responses stored.
     */
    fun cookieManager(): SessionCookieManager? {
        return cookieManager
    }

    /**
     * Builds a new Retrofit client on every call, always against the fixed base URL rather than a
     * pack's apiUrl. The Gson converter lets getToken deserialize into ResponseDTO<TokenDto>.
     * Callers must supply the Cookie header themselves, because nothing here injects it.
     */
    fun provideLectureService(context: Context) : LectureService =
        Retrofit.Builder()
            .client(SelfSigningClientBuilder.createClient(context, false))
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://api.learning.example")
            .build()
            .create(LectureService::class.java)

    /**
     * Authentication endpoints. Only logOut and isLoggedInOtp send the cookie. logIn and signUp
     * post form fields, and sendOtp and forgotPassword put the phone number into the URL path.
     */
    private interface AuthService {
        @GET("api/auth/logout")
        fun logOut(@Header("Cookie") cookie: String?): Call<ResponseBody?>

        @GET("api/auth/is-logged-in")
        fun isLoggedInOtp(@Header("Cookie") cookie: String?): Call<ResponseBody?>

        @FormUrlEncoded
        @POST("api/student/login")
        fun logIn(@Field("username") userName: String, @Field("password") password: String): Call<ResponseBody?>

        @POST("api/auth/login/guest")
        fun logInGuest(
            @Body contacts: RequestBody,
        ): Call<ResponseBody?>

        @GET("api/student/otp/{phoneNumber}")
        fun sendOtp(@Path("phoneNumber") phoneNumber: String): Call<ResponseBody?>

        @PATCH("api/student/forgot-password/{phoneNumber}")
        fun forgotPassword(@Path("phoneNumber") phoneNumber: String): Call<ResponseBody?>

        // Reached by RESET_PASSWORD with forgotPassword fixed to true. SET_PASSWORD uses
        // setNewPassword, which targets the same path without the query parameter.
        @PATCH("api/student/set-password")
        fun setPassword(@Query("forgotPassword") forgotPassword: Boolean, @Body body: JsonObject): Call<ResponseBody?>

        @FormUrlEncoded
        @POST("api/auth/signup")
        fun signUp(@Field("username") userName: String, @Field("password") password: String): Call<ResponseBody?>

        @PATCH("api/student/set-password")
        fun setNewPassword(@Body body: JsonObject): Call<ResponseBody?>
    }

    /**
     * execute only maps syncAppVersion; no branch in execute calls syncDependencies.
     */
    private interface UtilsApis {
        @GET("api/version/android")
        fun syncAppVersion(): Call<ResponseBody?>

        @GET("api/v1/dependency")
        fun syncDependencies(@Header("Cookie") cookie: String?): Call<ResponseBody?>
    }

    private interface GetCourseAndSubject {
        @GET("api/course/subject")
        fun studentCourseAndSubject(@Header("Cookie") cookie: String?): Call<ResponseBody?>
    }

    /**
     * Public because provideLectureService returns it. execute also uses its two GET methods, but
     * not getToken, whose typed result does not fit execute's Call<ResponseBody?>.
     */
    interface LectureService {
        @POST("api/lecture/getToken")
        fun getToken(@Header("Cookie") cookie: String?, @Body body: Map<String, String>): Call<ResponseDTO<TokenDto>>

        @GET("api/lecture/by-subject-id/{subjectId}")
        fun getLectureBySubjectId(@Header("Cookie") cookie: String?, @Path("subjectId") subjectId: String): Call<ResponseBody?>

        @GET("api/lecture/{lectureId}")
        fun getLectureDetailsByLectureId(@Header("Cookie") cookie: String?, @Path("lectureId") lectureId: String): Call<ResponseBody?>
    }

    /**
     * Both calls take the notification id as a path segment and send the session cookie.
     */
    private interface NotificationService {
        @PATCH("api/notification/seen/{notificationId}")
        fun seenNotification(@Header("Cookie") cookie: String?, @Path("notificationId") notificationId: String): Call<ResponseBody?>

        @DELETE("api/notification/id/{notificationId}")
        fun deleteNotification(@Header("Cookie") cookie: String?, @Path("notificationId") notificationId: String): Call<ResponseBody?>
    }

    /**
     * The path variable of the details call is questionSolveId even though its Kotlin parameter is
     * named lectureId.
     */
    private interface QuestionSolveService {
        @GET("api/question-solve/by-subject-id/{subjectId}")
        fun getQuestionSolveBySubjectId(@Header("Cookie") cookie: String?, @Path("subjectId") subjectId: String): Call<ResponseBody?>

        @GET("api/question-solve/{questionSolveId}")
        fun getQuestionSolveDetailsByQuestionSolveId(@Header("Cookie") cookie: String?, @Path("questionSolveId") lectureId: String): Call<ResponseBody?>
    }

    /**
     * Chapter list by subject and single chapter details, both keyed by path ids.
     */
    private interface ChapterService {
        @GET("api/chapter/by-subject-id/{subjectId}")
        fun getChapterBySubjectId(@Header("Cookie") cookie: String?, @Path("subjectId") subjectId: String): Call<ResponseBody?>

        @GET("api/chapter/{chapterId}")
        fun getChapterDetailsByChapterId(@Header("Cookie") cookie: String?, @Path("chapterId") chapterId: String): Call<ResponseBody?>
    }

    /**
     * Despite its name, getGroupDetails here fetches subjects by course id and is reached by
     * GET_SUBJECT_BY_COURSE_ID. GroupService.getGroupDetails is a different endpoint.
     */
    private interface SubjectService {
        @GET("api/subject/by-course-id/{courseId}")
        fun getGroupDetails(@Header("Cookie") cookie: String?, @Path("courseId") courseId: String): Call<ResponseBody?>

        /**
         * Form-encoded, so courseId and subjectId travel as body fields rather than in the path.
         */
        @FormUrlEncoded
        @POST("api/subject/start")
        fun startSubject(@Header("Cookie") cookie: String?,
                         @Field("courseId") courseId: String,
                         @Field("subjectId") subjectId: String
        ): Call<ResponseBody?>
    }

    /**
     * Fetches the subject-completion view of one course.
     */
    private interface CourseService {
        @GET("api/course/{courseId}/subject-completion")
        fun getCourseCompletion(@Header("Cookie") cookie: String?, @Path("courseId") courseId: String): Call<ResponseBody?>
    }

    private interface GroupService {
        @GET("api/group/{groupId}")
        fun getGroupDetails(@Header("Cookie") cookie: String?, @Path("groupId") groupId: String): Call<ResponseBody?>
    }

    private interface FileUploadService {
        @GET("api/content/signed-request")
        fun getSignedUrl(@Header("Cookie") cookie: String?, @Query("mimeType") mimeType: String): Call<ResponseBody?>

        /**
         * The content id goes in the path; course, subject and type are form fields.
         */
        @FormUrlEncoded
        @PATCH("api/content/mark-as-complete/{id}")
        fun markAsComplete(@Header("Cookie") cookie: String?,
                           @Path("id") id: String,
                           @Field("courseId") courseId: String,
                           @Field("subjectId") subjectId: String,
                           @Field("type") type: String
        ): Call<ResponseBody?>

        @PUT
        fun upload(
            @Header("Cookie") cookie: String?,
            @Url signedUrl: String,
            @Query("key") key: String,
            @Header("Content-Type") mimeType: String,
            @Header("Content-Length") length: Long,
            @Body body: RequestBody
        ): Call<ResponseBody?>
    }

    /**
     * syncScoreboard and syncMoreScoreboard share one path. The first requests a page by limit,
     * the second continues after a lastId cursor.
     */
    private interface StudentService {
        @GET("api/student/profile")
        fun getProfile(@Header("Cookie") cookie: String?): Call<ResponseBody?>

        @PATCH("api/student/profile")
        fun patchProfile(@Header("Cookie") cookie: String?, @Body body: JsonObject): Call<ResponseBody?>

        @GET("api/qa/get-subject-by-group-by-student")
        fun getAllowedSubjects(@Header("Cookie") cookie: String?): Call<ResponseBody?>

        @GET("api/exam/scoreboard")
        fun syncScoreboard(@Header("Cookie") cookie: String?, @Query("limit") limit: Int): Call<ResponseBody?>

        @GET("api/exam/scoreboard")
        fun syncMoreScoreboard(@Header("Cookie") cookie: String?, @Query("lastId") lastId: String): Call<ResponseBody?>
    }

    /**
     * addAnswer and addAnswerOffline hit the same path; the offline variant only adds an extra
     * offline query flag.
     */
    private interface ExamService {
        /**
         * The exam id and student id are path segments, while groupId is sent as a query
         * parameter.
         */
        @PATCH("api/exam/retake/{id}/student-id/{studentId}")
        fun retakeExam(@Header("Cookie") cookie: String?, @Path("id") examId: String, @Path("studentId") studentId: String, @Query("groupId") groupId: String): Call<ResponseBody?>

        @PATCH("api/exam/start/{id}/group-id/{groupId}")
        fun startExam(@Header("Cookie") cookie: String?, @Path("id") _id: String, @Path("groupId") groupId: String): Call<ResponseBody?>

        @GET("api/exam/id/{id}/groupId/{groupId}")
        fun getExam(@Header("Cookie") cookie: String?, @Path("id") _id: String, @Path("groupId") groupId: String): Call<ResponseBody?>

        @PATCH("api/exam/add-answer/{id}/group/{group-id}")
        fun addAnswer(@Header("Cookie") cookie: String?, @Path("id") _id: String, @Path("group-id") groupId: String, @Query("isLive") isLive: Boolean, @Body body: JsonObject): Call<ResponseBody?>

        @PATCH("api/exam/add-answer/{id}/group/{group-id}")
        fun addAnswerOffline(@Header("Cookie") cookie: String?, @Path("id") _id: String, @Path("group-id") groupId: String, @Query("isLive") isLive: Boolean, @Query("offline") offline: Boolean, @Body body: JsonObject): Call<ResponseBody?>

        @PATCH("api/exam/submit/{id}/group/{group-id}")
        fun finishExam(@Header("Cookie") cookie: String?, @Path("id") _id: String, @Path("group-id") groupId: String): Call<ResponseBody?>

        @GET("api/exam/result/{id}/student/by-groupId/{group-id}")
        fun viewResult(@Header("Cookie") cookie: String?, @Path("id") _id: String, @Path("group-id") groupId: String): Call<ResponseBody?>

        @POST("api/exam/add-segmented-exam-subject")
        fun addSegmentedExamSubject(@Header("Cookie") cookie: String?, @Body body: SegmentedExamSelection): Call<ResponseBody?>

        @GET("api/exam/get-segmented-exam-subject/{examId}/{studentId}")
        fun getSegmentedExamSubject(@Header("Cookie") cookie: String?, @Path("examId") examId: String, @Path("studentId") studentId: String): Call<ResponseBody?>
    }

    /**
     * limit defaults to 10, but execute always passes a value explicitly.
     */
    private interface ClassService {
        @GET("api/v1/class/{classId}")
        fun getClassDetails(@Header("Cookie") cookie: String?, @Path("classId") classId: String): Call<ResponseBody?>

        @GET("api/v1/class/{classId}/file")
        fun getClassFiles(@Header("Cookie") cookie: String?, @Path("classId") classId: String, @Query("beforeTime") beforeTime: String, @Query("limit") limit: Int = 10): Call<ResponseBody?>

        @GET("api/v1/class/{classId}/message")
        fun getClassMessages(@Header("Cookie") cookie: String?,
                             @Path("classId") classId: String,
                             @Query("beforeTime") beforeTime: String,
                             @Query("limit") limit: Int = 10): Call<ResponseBody?>
    }

    /**
     * Each value selects one branch of the when in execute, and that branch fixes how many params
     * are read, their order and their types.
     */
    enum class API {
        LOG_IN, GUEST_LOG_IN, LOG_OUT, IS_LOGGED_IN, OTP, FORGOT_PASSWORD, RESET_PASSWORD, SET_PASSWORD, GET_STUDENT_PROFILE, PATCH_STUDENT_PROFILE, ALLOWED_SUBJECTS, GET_GROUP_DETAILS, GET_SUBJECT_BY_COURSE_ID, START_SUBJECT_BY_COURSE_ID_SUBJECT_ID, GET_STUDENT_COURSE_AND_SUBJECT, GET_COURSE_COMPLETION_BY_COURSE_ID, GET_CHAPTER_BY_SUBJECT_ID, GET_CHAPTER_DETAILS_BY_CHAPTER_ID, GET_LECTURE_BY_SUBJECT_ID, GET_LECTURE_DETAILS_BY_LECTURE_ID, GET_QUESTION_SOLVE_BY_SUBJECT_ID, GET_QUESTION_SOLVE_DETAILS_BY_QUESTION_SOLVE_ID, NOTIFICATION_SEEN, NOTIFICATION_DELETE, CLASS_DETAILS, CLASS_FILES, SIGN_UP, PUT_FILE, PUT_SIGNED_URL, GET_SIGNED_URL, MARK_AS_COMPLETE, GET_CLASS_MESSAGES, SYNC_APP_VERSION, SYNC_DEPENDENCIES, SYNC_SCOREBOARD, SYNC_MORE_SCOREBOARD, START_EXAM, RETAKE_EXAM, GET_EXAM, ADD_ANSWER, ADD_ANSWER_OFFLINE, FINISH_EXAM, VIEW_RESULT, ADD_SEGMENTED_EXAM_SUBJECT, GET_SEGMENTED_EXAM_SUBJECT
    }

    /**
     * The outcome is delivered asynchronously through pack.apiCb, never as a return value. If the
     * device is offline, apiCb is not called at all, and only netConnCb learns of it. Wrong
     * parameter types or counts throw here, synchronously in the caller, before anything is sent.
     */
    @JvmStatic
    fun execute(
        api: API,
        params: Array<Any?>?,
        pack: ResterPack
    ) {
        val context = pack.context
        val cb = pack.apiCb
        val netConnCb = pack.netConnCb
        val isToPromptNet = pack.isToPromptNet
        val apiUrl = pack.apiUrl

        // The offline path reports false, optionally shows the dialog, and returns before any
        // client is built.
        if (!U.isNetConnected(context)) {
            netConnCb?.invoke(false)
            if (isToPromptNet) {
                // Retry the same request once the user dismisses the no-internet dialog
                D.showNoInternetDialog(context) {
                    // The retry re-runs the whole of execute, so if the device is still offline
                    // the dialog appears again.
                    GlobalScope.launch { execute(api, params, pack) }
                }
            }
            return
        }
        // Called before the request is built, so true means only that connectivity was present,
        // not that the request succeeded.
        netConnCb?.invoke(true)

        // A new Retrofit client is built per request, using pack.apiUrl as its base URL.
        val retrofit : Retrofit = Retrofit.Builder()
            .client(SelfSigningClientBuilder.createClient(context, false))
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(apiUrl)
            .build()

        // The cookie is always read for the fixed host, whatever apiUrl is. If the manager is
        // null, the nullable toString produces the four-letter text null, and that text becomes
        // the Cookie header value.
        val cookie = cookieManager?.getCookie("https://api.learning.example").toString()

        // Each branch casts params positionally. For example, LOG_IN expects arrayOf(username,
        // password), and a null params array or a non-String element throws before enqueueing.
        val call: Call<ResponseBody?>? = when (api) {
            API.LOG_IN -> {
                retrofit.create(AuthService::class.java)
                    .logIn(params?.get(0) as String, params[1] as String)
            }

            API.GUEST_LOG_IN -> {
                retrofit.create(AuthService::class.java)
                    .logInGuest(params?.get(0) as RequestBody)
            }

            API.LOG_OUT ->
                retrofit.create(AuthService::class.java)
                    .logOut(cookie)

            API.IS_LOGGED_IN ->
                retrofit.create(AuthService::class.java)
                    .isLoggedInOtp(cookie)

            API.SIGN_UP -> {
                retrofit.create(AuthService::class.java)
                    .signUp(params?.get(0) as String, params[1] as String)
            }

            API.OTP -> {
                retrofit.create(AuthService::class.java)
                    .sendOtp(params?.get(0) as String)
            }

            API.FORGOT_PASSWORD -> {
                retrofit.create(AuthService::class.java)
                    .forgotPassword(params?.get(0) as String)
            }

            API.RESET_PASSWORD -> {
                retrofit.create(AuthService::class.java)
                    .setPassword(true, params?.get(0) as JsonObject)
            }

            API.SET_PASSWORD ->
                retrofit.create(AuthService::class.java)
                    .setNewPassword(params?.get(0) as JsonObject)

            API.GET_STUDENT_PROFILE ->
                retrofit.create(StudentService::class.java)
                    .getProfile(cookie)

            API.ALLOWED_SUBJECTS ->
                retrofit.create(StudentService::class.java)
                    .getAllowedSubjects(cookie)

            API.PATCH_STUDENT_PROFILE -> {
                retrofit.create(StudentService::class.java)
                    .patchProfile(cookie, params?.get(0) as JsonObject)
            }

            API.SYNC_SCOREBOARD -> {
                retrofit.create(StudentService::class.java)
                    .syncScoreboard(cookie, params?.get(0) as Int)
            }

            API.SYNC_MORE_SCOREBOARD -> {
                retrofit.create(StudentService::class.java)
                    .syncMoreScoreboard(cookie, params?.get(0) as String)
            }

            API.GET_GROUP_DETAILS -> {
                retrofit.create(GroupService::class.java)
                    .getGroupDetails(cookie, params?.get(0) as String)
            }

            API.SYNC_APP_VERSION -> {
                retrofit.create(UtilsApis::class.java)
                    .syncAppVersion()
            }

            API.GET_STUDENT_COURSE_AND_SUBJECT -> {
                retrofit.create(GetCourseAndSubject::class.java)
                    .studentCourseAndSubject(cookie)
            }

            API.GET_SUBJECT_BY_COURSE_ID -> {
                retrofit.create(SubjectService::class.java)
                    .getGroupDetails(cookie, params?.get(0) as String)
            }

            API.START_SUBJECT_BY_COURSE_ID_SUBJECT_ID -> {
                retrofit.create(SubjectService::class.java)
                    .startSubject(cookie, params?.get(0) as String, params[1] as String)
            }

            API.GET_COURSE_COMPLETION_BY_COURSE_ID -> {
                retrofit.create(CourseService::class.java)
                    .getCourseCompletion(cookie, params?.get(0) as String)
            }

            API.GET_CHAPTER_BY_SUBJECT_ID -> {
                retrofit.create(ChapterService::class.java)
                    .getChapterBySubjectId(cookie, params?.get(0) as String)
            }

            API.GET_CHAPTER_DETAILS_BY_CHAPTER_ID -> {
                retrofit.create(ChapterService::class.java)
                    .getChapterDetailsByChapterId(cookie, params?.get(0) as String)
            }

            API.GET_LECTURE_BY_SUBJECT_ID -> {
                retrofit.create(LectureService::class.java)
                    .getLectureBySubjectId(cookie, params?.get(0) as String)
            }

            API.GET_LECTURE_DETAILS_BY_LECTURE_ID -> {
                retrofit.create(LectureService::class.java)
                    .getLectureDetailsByLectureId(cookie, params?.get(0) as String)
            }

            API.GET_QUESTION_SOLVE_BY_SUBJECT_ID -> {
                retrofit.create(QuestionSolveService::class.java)
                    .getQuestionSolveBySubjectId(cookie, params?.get(0) as String)
            }

            API.GET_QUESTION_SOLVE_DETAILS_BY_QUESTION_SOLVE_ID -> {
                retrofit.create(QuestionSolveService::class.java)
                    .getQuestionSolveDetailsByQuestionSolveId(cookie, params?.get(0) as String)
            }

            API.NOTIFICATION_SEEN -> {
                retrofit.create(NotificationService::class.java)
                    .seenNotification(cookie, params?.get(0) as String)
            }

            API.NOTIFICATION_DELETE -> {
                retrofit.create(NotificationService::class.java)
                    .deleteNotification(cookie, params?.get(0) as String)
            }

            API.ADD_SEGMENTED_EXAM_SUBJECT -> {
                retrofit.create(ExamService::class.java)
                    .addSegmentedExamSubject(cookie, params?.get(0) as SegmentedExamSelection)
            }

            API.GET_SEGMENTED_EXAM_SUBJECT -> {
                retrofit.create(ExamService::class.java)
                    .getSegmentedExamSubject(cookie, params?.get(0) as String, params[1] as String)
            }

            API.START_EXAM -> {
                retrofit.create(ExamService::class.java)
                    .startExam(cookie, params?.get(0) as String, params[1] as String)
            }

            // Order is examId, studentId, groupId; the third element becomes the groupId query
            // parameter.
            API.RETAKE_EXAM -> {
                retrofit.create(ExamService::class.java)
                    .retakeExam(cookie, params?.get(0) as String, params[1] as String, params[2] as String)
            }

            API.GET_EXAM -> {
                retrofit.create(ExamService::class.java)
                    .getExam(cookie, params?.get(0) as String, params[1] as String)
            }

            // Order is examId, groupId, isLive, then the answer JsonObject.
            API.ADD_ANSWER -> {
                retrofit.create(ExamService::class.java)
                    .addAnswer(cookie, params?.get(0) as String, params[1] as String,
                        params[2] as Boolean, params[3] as JsonObject)
            }

            // Order is examId, groupId, isLive, offline, then the answer JsonObject.
            API.ADD_ANSWER_OFFLINE -> {
                retrofit.create(ExamService::class.java)
                    .addAnswerOffline(cookie, params?.get(0) as String, params[1] as String,
                        params[2] as Boolean, params[3] as Boolean, params[4] as JsonObject)
            }

            API.FINISH_EXAM -> {
                retrofit.create(ExamService::class.java)
                    .finishExam(cookie, params?.get(0) as String, params[1] as String)
            }

            API.VIEW_RESULT -> {
                retrofit.create(ExamService::class.java)
                    .viewResult(cookie, params?.get(0) as String, params[1] as String)
            }

            API.CLASS_DETAILS -> {
                retrofit.create(ClassService::class.java)
                    .getClassDetails(cookie, params?.get(0) as String)
            }

            // The third element is optional. arrayOf(classId, beforeTime) requests 10 items, while
            // arrayOf(classId, beforeTime, 25) requests 25. A present third element that is not an
            // Int throws.
            API.CLASS_FILES -> {
                retrofit.create(ClassService::class.java)
                    .getClassFiles(cookie, params?.get(0) as String, params[1] as String, if(params.size > 2) params[2] as Int else 10)
            }

            API.GET_CLASS_MESSAGES -> {
                retrofit.create(ClassService::class.java)
                    .getClassMessages(cookie, params?.get(0) as String, params[1] as String, if(params.size > 2) params[2] as Int else 10)
            }

            API.GET_SIGNED_URL -> {
                retrofit.create(FileUploadService::class.java)
                    .getSignedUrl(cookie, params?.get(0) as String)
            }

            // Order is content id, courseId, subjectId, type; all four must be Strings.
            API.MARK_AS_COMPLETE -> {
                retrofit.create(FileUploadService::class.java)
                    .markAsComplete(cookie, params?.get(0) as String, params[1] as String,  params[2] as String, params[3] as String)
            }

            // Order is signedUrl, key, mimeType, length as Long, body. Because signedUrl is
            // absolute, pack.apiUrl only needs to be a valid base URL and does not choose the
            // host.
            API.PUT_FILE -> {
                retrofit.create(FileUploadService::class.java)
                    .upload(cookie, params?.get(0) as String, params[1] as String,  params[2] as String, params[3] as Long, params[4] as RequestBody)
            }

            else -> null
        }

        Lg.d(TAG, "\nAPI $api Request -> ${call?.request()?.toString()}")
        // Only the body's hash code is logged, so payloads such as passwords stay out of the log;
        // 0 stands for no call or no body.
        Lg.d(TAG, "\nAPI $api Request-Body-Hash -> $api : ${call?.request()?.body?.hashCode() ?: 0}")

        val headers = call?.request()?.headers
        // Every request header is logged by name, with the Cookie value replaced so the session
        // token stays out of the logs.
        headers?.names()?.forEach { name ->
            // Cookie values carry the session and are kept out of the log
            val value = if (name.equals("Cookie", ignoreCase = true)) "<hidden>" else headers[name]
            Lg.d(TAG, "API $api Request -> Header ($name, $value)")
        }

        // Retrofit runs these callbacks on its callback executor, which on Android is the main
        // thread, so apiCb executes there.
        call?.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>?) {
                Lg.d(TAG, "API $api Response -> Response: $response")
                // A null response is treated as a server error, 500.
                val code = response?.code() ?: 500

                // OkHttp's get returns only the last Set-Cookie value, so if several cookies
                // arrive, only one is saved and persisted.
                val cookie : String? = response?.headers()?.get("Set-Cookie")
                Lg.d(TAG, "API $api Response -> Cookie from $api : ${if (cookie != null) "<hidden>" else null}")
                // The cookie is saved and persisted before apiCb runs, so a follow-up request made
                // inside the callback already carries it.
                if(cookie != null) {
                    sessionId = cookie
                    cookieManager?.saveCookie("https://api.learning.example", cookie)
                    cookieManager?.persistCookie(context)
                }

                // Error statuses use errorBody, so a 404 whose body is a JSON object still reaches
                // apiCb as parsed JSON alongside code 404.
                val responseBody = (if (code in 200..299) response?.body() else response?.errorBody())

                // A null body becomes an empty JSONObject. An empty string or a non-JSON body such
                // as HTML makes the constructor throw, so json is null.
                val json = try {
                    JSONObject(responseBody?.string() ?: "{}")
                } catch (e: JSONException) {
                    Lg.e(TAG, "API $api Response parsing error", e)
                    null
                }
                Lg.d(TAG, "API $api Response -> Body: $json")
                // The login check runs in the background and does not delay or change the callback
                // below.
                if (code == 403) {
                    recheckLogIn(pack)
                }
                cb?.invoke(code, json, response?.headers())
                // string() has already consumed the body, so closing afterwards only releases the
                // connection; callers get the parsed JSON, never the stream.
                responseBody?.close()
            }

            // Transport failures never carry headers or JSON. A timeout maps to 408, and any other
            // Throwable maps to 500, so a real server 500 differs only in having headers.
            override fun onFailure(call: Call<ResponseBody?>?, t: Throwable) {
                Lg.e(TAG, "\nRester $api Failure: ${call?.request()?.toString()}\n throw ->$t", Exception("Retrofit onFailure", t))
                if (t is SocketTimeoutException) {
                    Lg.e(TAG, "Socket timed-out")
                    cb?.invoke(408, null, null)
                    return
                }
                cb?.invoke(500, null, null)
            }

        })
    }

    /**
     * Sends IS_LOGGED_IN with the same context but no connectivity callback and no offline dialog.
     * Because apiUrl is left at its default, the check always targets the fixed host.
     */
    private fun recheckLogIn(pack: ResterPack) {
        GlobalScope.launch {
            execute(API.IS_LOGGED_IN, null, ResterPack(pack.context, { code, json, header ->
                if (code == 200) {
                    try {
                        Lg.d(TAG, "recheckLogIn -> Response: $json")
                        Lg.d(TAG, "recheckLogIn -> Header:- $header")
                        U.getBooleanJ(U.getJSONObjectJ(json, "data"), "loggedIn", true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }, null, false)
            )
        }
    }

    /**
     * Writes the body into an in-memory okio buffer and decodes it as UTF-8. A null body yields an
     * empty string, and an IOException yields a fixed message instead.
     */
    private fun bodyToString(request: RequestBody?): String {
        return try {
            val buffer = okio.Buffer()
            request?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }
    }

    /**
     * Serialises the map as a JSON object string with a UTF-8 JSON media type. For example, a map
     * holding name → "A" becomes the body {"name":"A"}.
     */
    fun getPUTBody(map: ArrayMap<String, Any?>): RequestBody {
        return JSONObject(map as Map<*, *>).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    @JvmStatic
    fun getPUTBody(map: java.util.HashMap<String, Any?>): RequestBody {
        return JSONObject(map as Map<*, *>).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    data class ResterPack @JvmOverloads constructor(
        val context: Context,
        val apiCb: ((Int, JSONObject?, Headers?) -> Unit)? = null,
        val netConnCb: ((Boolean) -> Unit)? = null,
        val isToPromptNet: Boolean = true,
        val apiUrl: String = "https://api.learning.example"
    )
}
