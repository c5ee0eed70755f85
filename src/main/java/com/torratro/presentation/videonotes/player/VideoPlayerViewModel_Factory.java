package com.torratro.presentation.videonotes.player;

import android.app.Application;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.torratro.domain.repositories.RetinaRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VideoPlayerViewModel_Factory implements Factory<VideoPlayerViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<RetinaRepository> repositoryProvider;

  private final Provider<ExoPlayer> playerProvider;

  private final Provider<DefaultTrackSelector> trackSelectorProvider;

  public VideoPlayerViewModel_Factory(Provider<Application> applicationProvider,
      Provider<RetinaRepository> repositoryProvider, Provider<ExoPlayer> playerProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.playerProvider = playerProvider;
    this.trackSelectorProvider = trackSelectorProvider;
  }

  @Override
  public VideoPlayerViewModel get() {
    return newInstance(applicationProvider.get(), repositoryProvider.get(), playerProvider.get(), trackSelectorProvider.get());
  }

  public static VideoPlayerViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<RetinaRepository> repositoryProvider, Provider<ExoPlayer> playerProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider) {
    return new VideoPlayerViewModel_Factory(applicationProvider, repositoryProvider, playerProvider, trackSelectorProvider);
  }

  public static VideoPlayerViewModel newInstance(Application application,
      RetinaRepository repository, ExoPlayer player, DefaultTrackSelector trackSelector) {
    return new VideoPlayerViewModel(application, repository, player, trackSelector);
  }
}
