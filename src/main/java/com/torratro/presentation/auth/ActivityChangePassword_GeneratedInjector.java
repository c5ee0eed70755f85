/*
 * Declares one method through which an ActivityChangePassword instance receives its injected
 * members.
 */
package com.torratro.presentation.auth;

public interface ActivityChangePassword_GeneratedInjector {
  void injectActivityChangePassword(ActivityChangePassword activityChangePassword);
}
