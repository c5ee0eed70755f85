/*
 * Hilt recipes for a Media3 ExoPlayer. The track selector, audio attributes and renderers factory
 * built here are injected into providePlayer, which assembles the player from them. None of the
 * providers is scoped, so each injection creates a fresh object, and every injected ExoPlayer is a
 * new instance that its holder must release.
 */
package com.torratro.di

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object PlayerModule {

    @Provides
    fun provideDataSourceFactory(): DefaultHttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
    }

    @Provides
    fun provideTrackSelector(@ApplicationContext context: Context): DefaultTrackSelector {
        // The adaptive factory lets the selector switch between track qualities as the measured
        // bandwidth changes.
        return DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())
    }

    @Provides
    fun provideAudioAttributes(): AudioAttributes {
        // Media usage with a movie content type describes video playback to the audio system.
        return AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()
    }

    @Provides
    fun provideRenderersFactory(@ApplicationContext context: Context): RenderersFactory {
        // Forces asynchronous codec buffer queueing, and EXTENSION_RENDERER_MODE_ON adds any
        // available extension renderers while still preferring the built-in ones.
        return DefaultRenderersFactory(context).forceEnableMediaCodecAsynchronousQueueing()
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
    }

    @Provides
    fun providePlayer(
        @ApplicationContext context: Context,
        trackSelector: DefaultTrackSelector,
        audioAttributes: AudioAttributes,
        pcmRenderersFactory: RenderersFactory
    ): ExoPlayer {
        // Seek steps are 10 000 ms in each direction. The true flag lets the player manage audio
        // focus itself, and the noisy-audio handling pauses playback when the output unplugs.
        return ExoPlayer.Builder(context, pcmRenderersFactory)

            .setSeekForwardIncrementMs(10 * 1000) // 10 seconds
            .setSeekBackIncrementMs(10 * 1000) // 10 seconds
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .setTrackSelector(trackSelector).build()
    }

}
