/*
 * Declares one method through which a QuestionActivity instance receives its injected members.
 */
package com.torratro.presentation.exam.question;

public interface QuestionActivity_GeneratedInjector {
  void injectQuestionActivity(QuestionActivity questionActivity);
}
