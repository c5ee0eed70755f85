/*
 * Builds HomeActivityViewModel objects for Dagger from Providers of a RetinaRepository and a
 * UserFactory. Each get() pulls one value from each Provider and hands both to newInstance, which
 * calls the view model constructor. The static newInstance also lets a caller pass ready
 * dependencies without any Provider.
 */
package com.torratro.presentation.home;

import com.torratro.domain.repositories.RetinaRepository;
import com.torratro.helpers.UserFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeActivityViewModel_Factory implements Factory<HomeActivityViewModel> {
  private final Provider<RetinaRepository> repositoryProvider;

  private final Provider<UserFactory> userFactoryProvider;

  public HomeActivityViewModel_Factory(Provider<RetinaRepository> repositoryProvider,
      Provider<UserFactory> userFactoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userFactoryProvider = userFactoryProvider;
  }

  @Override
  public HomeActivityViewModel get() {
    // Values are fetched in constructor order, repository first and then user factory, and each
    // call builds a new view model.
    return newInstance(repositoryProvider.get(), userFactoryProvider.get());
  }

  public static HomeActivityViewModel_Factory create(Provider<RetinaRepository> repositoryProvider,
      Provider<UserFactory> userFactoryProvider) {
    return new HomeActivityViewModel_Factory(repositoryProvider, userFactoryProvider);
  }

  /**
   * Passes its arguments straight to the constructor with no checks of its own.
   */
  public static HomeActivityViewModel newInstance(RetinaRepository repository,
      UserFactory userFactory) {
    return new HomeActivityViewModel(repository, userFactory);
  }
}
