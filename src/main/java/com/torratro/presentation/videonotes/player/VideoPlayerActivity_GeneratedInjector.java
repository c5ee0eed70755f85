/*
 * Installed in Hilt's activity component, which implements it, so VideoPlayerActivity can receive
 * its injected dependencies.
 */
package com.torratro.presentation.videonotes.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VideoPlayerActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoPlayerActivity_GeneratedInjector {
  /**
   * Assigns the activity's injected fields from ActivityComponent bindings.
   */
  void injectVideoPlayerActivity(VideoPlayerActivity unsafeCastedInstance);
}
