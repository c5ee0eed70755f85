/*
 * Hilt installs this entry point into the activity component so SubjectActivity can be
 * member-injected.
 */
package com.torratro.presentation.subject;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SubjectActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SubjectActivity_GeneratedInjector {
  /**
   * Receives the activity and sets its injected fields.
   */
  void injectSubjectActivity(SubjectActivity unsafeCastedInstance);
}
