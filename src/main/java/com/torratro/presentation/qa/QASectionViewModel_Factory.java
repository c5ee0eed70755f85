/*
 * Builds QASectionViewModel objects for Dagger from four Providers: a RetinaRepository, an
 * ExoPlayer, a UserFactory and a RetinaMediaPlayer. Each get() pulls one value from every Provider
 * and hands all four to newInstance, which calls the view model constructor. create and the public
 * constructor both take the Providers in that same order, and newInstance accepts ready
 * dependencies directly.
 */
package com.torratro.presentation.qa;

import androidx.media3.exoplayer.ExoPlayer;

import com.torratro.domain.repositories.RetinaRepository;
import com.torratro.helpers.RetinaMediaPlayer;
import com.torratro.helpers.UserFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QASectionViewModel_Factory implements Factory<QASectionViewModel> {
  private final Provider<RetinaRepository> repositoryProvider;

  /**
   * Supplies the media3 ExoPlayer, which is kept separate from the RetinaMediaPlayer held in
   * musicPlayerProvider.
   */
  private final Provider<ExoPlayer> playerProvider;

  private final Provider<UserFactory> userFactoryProvider;

  private final Provider<RetinaMediaPlayer> musicPlayerProvider;

  public QASectionViewModel_Factory(Provider<RetinaRepository> repositoryProvider,
      Provider<ExoPlayer> playerProvider, Provider<UserFactory> userFactoryProvider,
      Provider<RetinaMediaPlayer> musicPlayerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playerProvider = playerProvider;
    this.userFactoryProvider = userFactoryProvider;
    this.musicPlayerProvider = musicPlayerProvider;
  }

  @Override
  public QASectionViewModel get() {
    // Argument order must match the constructor: repository, player, user factory, then music
    // player. Every call builds a new view model.
    return newInstance(repositoryProvider.get(), playerProvider.get(), userFactoryProvider.get(), musicPlayerProvider.get());
  }

  /**
   * Both player Providers sit in fixed positions, and neither the types nor the argument order
   * should be rearranged.
   */
  public static QASectionViewModel_Factory create(
      Provider<RetinaRepository> repositoryProvider, Provider<ExoPlayer> playerProvider,
      Provider<UserFactory> userFactoryProvider, Provider<RetinaMediaPlayer> musicPlayerProvider) {
    return new QASectionViewModel_Factory(repositoryProvider, playerProvider, userFactoryProvider, musicPlayerProvider);
  }

  /**
   * Passes all four arguments unchanged to the constructor.
   */
  public static QASectionViewModel newInstance(RetinaRepository repository, ExoPlayer player,
      UserFactory userFactory, RetinaMediaPlayer musicPlayer) {
    return new QASectionViewModel(repository, player, userFactory, musicPlayer);
  }
}
