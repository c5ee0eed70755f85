/*
 * Declares one method through which a ProfileActivity instance receives its injected members.
 */
package com.torratro.presentation.profile;

public interface ProfileActivity_GeneratedInjector {
  void injectProfileActivity(ProfileActivity profileActivity);
}
