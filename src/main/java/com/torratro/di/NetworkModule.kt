/*
 * Builds the network stack for Hilt as a chain of singletons. An OkHttpClient from
 * SelfSigningClientBuilder feeds a Retrofit RetinaApiService that parses with the shared Gson.
 * RetinaDataSourceImpl wraps that service together with UserFactory, and the data source then
 * backs RetinaRepositoryImpl. Because every provider is scoped to the singleton component, the app
 * shares one client, one service, one data source and one repository.
 */
package com.torratro.di

import android.content.Context
import com.google.gson.Gson
import com.torratro.data.api.RetinaApiService
import com.torratro.data.api.SelfSigningClientBuilder
import com.torratro.data.repositories.RetinaRepositoryImpl
import com.torratro.data.sources.RetinaDataSource
import com.torratro.data.sources.RetinaDataSourceImpl
import com.torratro.domain.repositories.RetinaRepository
import com.torratro.helpers.UserFactory
import com.torratro.utilities.middleware.AuthInterceptor
import com.torratro.utilities.middleware.AuthInterceptorImpl
import com.torratro.utilities.middleware.ConnectivityInterceptor
import com.torratro.utilities.middleware.ConnectivityInterceptorImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.net.CookieManager
import java.net.CookiePolicy
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The interceptor receives the same singleton UserFactory that AppModule builds and that the
     * data source also gets.
     */
    @Provides
    @Singleton
    fun provideAuthInterceptor(
        tokenWrapper: UserFactory
    ):AuthInterceptor = AuthInterceptorImpl(tokenWrapper)

    /**
     * Takes the application context rather than an activity, so this app-lifetime singleton never
     * holds a screen.
     */
    @Provides
    @Singleton
    fun provideConnectivityInterceptor(
       @ApplicationContext context: Context
    ):ConnectivityInterceptor = ConnectivityInterceptorImpl(context)

    @Provides
    @Singleton
    fun loggingInterceptor(): HttpLoggingInterceptor{
        return HttpLoggingInterceptor().apply {
            // BODY is the most verbose level and logs the headers and full bodies of both requests
            // and responses.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    @Provides
    @Singleton
    fun provideCookieManager() = CookieManager().apply { this.setCookiePolicy(CookiePolicy.ACCEPT_ALL) }


    @Provides
    @Singleton
    fun provideOkhttpClient(
        @ApplicationContext context: Context,
        connectivityInterceptor: ConnectivityInterceptor,
        authInterceptor: AuthInterceptor,
        interceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        // The client comes entirely from SelfSigningClientBuilder with the flag set to false.
        return SelfSigningClientBuilder.createClient(context, false)
    }

    @Provides
    @Singleton
    fun provideRetinaApiService(
        okHttpClient: OkHttpClient,
        gson: Gson
    ): RetinaApiService{
        // Retrofit resolves every endpoint of RetinaApiService against this base URL and decodes
        // responses into DTOs through the injected Gson.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://api.videocourse.example")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(RetinaApiService::class.java)

    }


    @Provides
    @Singleton
    fun provideRetinaDataSource(
        apiService: RetinaApiService,
        userFactory: UserFactory
    ): RetinaDataSource {
        // Gets the same UserFactory instance as the auth interceptor, because both come from the
        // singleton provider.
        return RetinaDataSourceImpl(
            apiService, userFactory
        )
    }

    @Provides
    @Singleton
    fun provideRetinaRepository(
        dataSource: RetinaDataSource
    ): RetinaRepository{
        return RetinaRepositoryImpl(
            dataSource
        )
    }

}
