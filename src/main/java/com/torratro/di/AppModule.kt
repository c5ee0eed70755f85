/*
 * Hilt module that supplies app-wide singletons: one Gson, one RetinaMediaPlayer, a SharedPref
 * tied to the application context, and a UserFactory built on that SharedPref.
 */
package com.torratro.di

import android.content.Context
import com.google.gson.Gson
import com.torratro.helpers.RetinaMediaPlayer
import com.torratro.helpers.UserFactory
import com.torratro.utilities.SharedPref
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    @Singleton
    fun providePlayer(): RetinaMediaPlayer = RetinaMediaPlayer()

    @Provides
    @Singleton
    fun provideSharedPref(@ApplicationContext context: Context):SharedPref=SharedPref(context)

    /**
     * Hilt injects the singleton from provideSharedPref here, so UserFactory reads and writes the
     * same preferences instance as every other consumer.
     */
    @Provides
    @Singleton
    fun provideUserFactory(
        sharedPref: SharedPref
    ):UserFactory=UserFactory(sharedPref)

}
