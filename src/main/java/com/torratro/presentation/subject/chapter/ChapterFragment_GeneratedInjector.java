/*
 * Hilt's fragment component implements this interface, so ChapterFragment can have its
 * dependencies injected through it.
 */
package com.torratro.presentation.subject.chapter;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChapterFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChapterFragment_GeneratedInjector {
  /**
   * Bindings come from FragmentComponent and its parent components.
   */
  void injectChapterFragment(ChapterFragment unsafeCastedInstance);
}
