/*
 * Builds EditQuestionViewModel objects for Dagger from Providers of the Application and a
 * RetinaRepository. Each get() pulls one value from each Provider and passes them to newInstance,
 * which calls the constructor. newInstance can also be called directly with ready dependencies.
 */
package com.torratro.presentation.qa;

import android.app.Application;

import com.torratro.domain.repositories.RetinaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditQuestionViewModel_Factory implements Factory<EditQuestionViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<RetinaRepository> repositoryProvider;

  public EditQuestionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<RetinaRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EditQuestionViewModel get() {
    // The order is Application first, then repository, matching the constructor; each call yields
    // a new view model.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static EditQuestionViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<RetinaRepository> repositoryProvider) {
    return new EditQuestionViewModel_Factory(applicationProvider, repositoryProvider);
  }

  /**
   * Forwards both arguments unchanged to the view model constructor.
   */
  public static EditQuestionViewModel newInstance(Application application,
      RetinaRepository repository) {
    return new EditQuestionViewModel(application, repository);
  }
}
