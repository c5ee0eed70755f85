/*
 * Hilt's activity component implements this interface, and through it a YoutubeIframeActivity gets
 * its injected members populated.
 */
package com.torratro.presentation.videonotes;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YoutubeIframeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YoutubeIframeActivity_GeneratedInjector {
  /**
   * Takes the activity instance and assigns its injected fields.
   */
  void injectYoutubeIframeActivity(YoutubeIframeActivity unsafeCastedInstance);
}
