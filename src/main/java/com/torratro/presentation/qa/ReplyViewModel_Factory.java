/*
 * Builds ReplyViewModel objects for Dagger from a Provider of RetinaRepository. Each get() fetches
 * one repository and passes it to newInstance, which calls the constructor, so every call produces
 * a fresh view model.
 */
package com.torratro.presentation.qa;

import com.torratro.domain.repositories.RetinaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReplyViewModel_Factory implements Factory<ReplyViewModel> {
  private final Provider<RetinaRepository> repositoryProvider;

  public ReplyViewModel_Factory(Provider<RetinaRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ReplyViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ReplyViewModel_Factory create(Provider<RetinaRepository> repositoryProvider) {
    return new ReplyViewModel_Factory(repositoryProvider);
  }

  /**
   * Accepts a ready repository directly and forwards it unchanged.
   */
  public static ReplyViewModel newInstance(RetinaRepository repository) {
    return new ReplyViewModel(repository);
  }
}
