/*
 * Hilt's fragment component implements this, the route by which LectureFragment gets its injected
 * members.
 */
package com.torratro.presentation.subject.lecture;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LectureFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LectureFragment_GeneratedInjector {
  /**
   * Called with the fragment to populate its injected fields.
   */
  void injectLectureFragment(LectureFragment unsafeCastedInstance);
}
