/*
 * Declares one method through which an EditQuestionFragment instance receives its injected
 * members.
 */
package com.torratro.presentation.qa;

public interface EditQuestionFragment_GeneratedInjector {
  void injectEditQuestionFragment(EditQuestionFragment editQuestionFragment);
}
