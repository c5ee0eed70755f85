/*
 * Hilt's fragment component implements this entry point to inject dependencies into a
 * QuestionSolveFragment.
 */
package com.torratro.presentation.subject.questionSolve;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = QuestionSolveFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QuestionSolveFragment_GeneratedInjector {
  /**
   * Sets the fragment's injected fields from FragmentComponent bindings.
   */
  void injectQuestionSolveFragment(QuestionSolveFragment unsafeCastedInstance);
}
