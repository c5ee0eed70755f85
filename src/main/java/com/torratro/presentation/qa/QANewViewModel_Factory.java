/*
 * Builds QANewViewModel objects for Dagger from Providers of the Application and a
 * RetinaRepository. Each get() takes one value from each Provider and passes them, in that order,
 * to newInstance, which calls the constructor.
 */
package com.torratro.presentation.qa;

import android.app.Application;

import com.torratro.domain.repositories.RetinaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QANewViewModel_Factory implements Factory<QANewViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<RetinaRepository> repositoryProvider;

  public QANewViewModel_Factory(Provider<Application> applicationProvider,
      Provider<RetinaRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QANewViewModel get() {
    // A new view model is built on every call; the Provider bindings decide whether the
    // dependencies are shared.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static QANewViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<RetinaRepository> repositoryProvider) {
    return new QANewViewModel_Factory(applicationProvider, repositoryProvider);
  }

  /**
   * Callers that already hold both dependencies can build a view model here without Providers.
   */
  public static QANewViewModel newInstance(Application application, RetinaRepository repository) {
    return new QANewViewModel(application, repository);
  }
}
