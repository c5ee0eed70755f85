/*
 * Installed in the activity component, which implements this interface so VideoNotesActivity can
 * receive injected dependencies.
 */
package com.torratro.presentation.videonotes;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VideoNotesActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoNotesActivity_GeneratedInjector {
  /**
   * Fills the activity's injected fields from that component.
   */
  void injectVideoNotesActivity(VideoNotesActivity unsafeCastedInstance);
}
