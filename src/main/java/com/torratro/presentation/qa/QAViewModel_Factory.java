/*
 * Builds QAViewModel objects for Dagger from a Provider of RetinaRepository. Each get() fetches
 * one repository and passes it to newInstance, which calls the constructor, so every call yields a
 * new view model.
 */
package com.torratro.presentation.qa;

import com.torratro.domain.repositories.RetinaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QAViewModel_Factory implements Factory<QAViewModel> {
  private final Provider<RetinaRepository> repositoryProvider;

  public QAViewModel_Factory(Provider<RetinaRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QAViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static QAViewModel_Factory create(Provider<RetinaRepository> repositoryProvider) {
    return new QAViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets a caller that already holds a repository skip the Provider.
   */
  public static QAViewModel newInstance(RetinaRepository repository) {
    return new QAViewModel(repository);
  }
}
