/*
 * Holds a lazily created Retrofit proxy for a single form-encoded login call. The proxy is built
 * once, with Gson conversion and an OkHttp client that logs traffic.
 */
package com.torratro.data.api

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * [Retrofit.Builder] client for Retrofit with OKHTTP
 * */
interface RetrofitClient {
    @FormUrlEncoded
    @POST("api/student/login")
    fun logIn(
        @Field("username") userName: String,
        @Field("password") password: String
    ): Call<ResponseBody>

    companion object {
        var retrofitClient: RetrofitClient? = null

        // Returns the proxy cached in retrofitClient and creates it on the first call. A new
        // logging interceptor and OkHttpClient are built on every call, but only the first one is
        // handed to Retrofit.
        fun getInstance(): RetrofitClient {
            val interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
            // BASIC logs only request and response lines, not headers or bodies.
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()
            if (retrofitClient == null) {
                retrofitClient = Retrofit.Builder()
                    .baseUrl("https://api.learning.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
                    .create(RetrofitClient::class.java)
            }
            return retrofitClient!!
        }
    }
}
