/*
 * Declares one method through which a QuestionDetailsFragment instance receives its injected
 * members.
 */
package com.torratro.presentation.exam.question;

public interface QuestionDetailsFragment_GeneratedInjector {
  void injectQuestionDetailsFragment(QuestionDetailsFragment questionDetailsFragment);
}
