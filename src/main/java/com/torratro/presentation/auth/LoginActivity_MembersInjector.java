/*
 * Fills the userFactory field of a LoginActivity as a Dagger MembersInjector. The constructor or
 * create stores a Provider of UserFactory, and each injectMembers call asks it for one value. That
 * value goes to the static injectUserFactory, which writes the field directly.
 */
package com.torratro.presentation.auth;

import com.torratro.helpers.UserFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<UserFactory> userFactoryProvider;

  public LoginActivity_MembersInjector(Provider<UserFactory> userFactoryProvider) {
    this.userFactoryProvider = userFactoryProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<UserFactory> userFactoryProvider) {
    return new LoginActivity_MembersInjector(userFactoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A fresh get() runs on every injection, so whether activities share one UserFactory depends
    // on how the Provider is bound.
    injectUserFactory(instance, userFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so it must be reachable from this package; null is stored as
   * given.
   */
  public static void injectUserFactory(LoginActivity instance, UserFactory userFactory) {
    instance.userFactory = userFactory;
  }
}
