package com.torratro.data.api

import com.torratro.data.models.ForgotPasswordDto
import com.torratro.data.models.LoginDto
import com.torratro.utilities.responses.ResponseDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Use case to trigger auth API services */
interface AuthApiService {

    /** API to log in
     * @param userName to login with
     * @param password to login with
     * */
    @FormUrlEncoded
    @POST(LOGIN)
    suspend fun doLogin(
        @Field("username") userName: String,
        @Field("password") password: String
    ): Response<ResponseDTO<LoginDto>>

    /** API to set the new password
     * @param body with the password fields to set */
    @PATCH(SET_PASSWORD)
    suspend fun setNewPassword(@Body body: Map<String, String>): Response<ResponseBody>

    /** API to set the password with OTP
     * @param isForgotPassword sent as the forgotPassword query
     * @param body with the password request fields
     * */
    @PATCH(SET_PASSWORD)
    suspend fun setPassword(
        @Query("forgotPassword") isForgotPassword: Boolean,
        @Body body: Map<String, String>
    ): Response<ResponseBody>

    /** API to make forgot password request to backend
     * @param phoneNumber whose phone number
     * */
    @PATCH(FORGOT_PASSWORD)
    suspend fun forgotPassword(
        @Path("phoneNumber") phoneNumber: String,
    ): Response<ResponseDTO<ForgotPasswordDto>>

    /** API to request an OTP from backend
     * @param phoneNumber whose phone number
     * */
    @GET(SEND_OTP)
    suspend fun sendOtp(
        @Path("phoneNumber") phoneNumber: String,
    ): Response<ResponseDTO<ForgotPasswordDto>>

    companion object {
        // These paths are declared here but no method in this interface uses them.
        private const val SIGN_UP = "api/auth/signup"
        private const val LOGIN = "api/student/login"
        private const val LOGOUT = "api/auth/logout"
        private const val IS_LOGGED_IN = "api/auth/is-logged-in"
        // Both setNewPassword and setPassword PATCH this path; only setPassword adds the
        // forgotPassword query flag.
        private const val SET_PASSWORD = "api/student/set-password"
        // The phone number is placed in the path and URL-encoded by Retrofit, not sent in the
        // body.
        private const val FORGOT_PASSWORD = "api/student/forgot-password/{phoneNumber}"
        // Same encoding rule as the forgot-password path: the number is a path segment.
        private const val SEND_OTP = "api/student/otp/{phoneNumber}"
        private const val GUEST_LOGIN = "api/auth/login/guest"
    }

}
