/*
 * Hilt's fragment component implements this interface to supply VideoFragment with its injected
 * members.
 */
package com.torratro.presentation.videonotes.video;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VideoFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VideoFragment_GeneratedInjector {
  /**
   * Called with the fragment to set its injected fields.
   */
  void injectVideoFragment(VideoFragment unsafeCastedInstance);
}
