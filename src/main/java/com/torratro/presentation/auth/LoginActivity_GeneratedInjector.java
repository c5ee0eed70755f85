/*
 * Declares one method through which a LoginActivity instance receives its injected members.
 */
package com.torratro.presentation.auth;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
