/*
 * Declares one method through which a MathViewTestActivity instance receives its injected members.
 */
package com.torratro.presentation.exam.question;

public interface MathViewTestActivity_GeneratedInjector {
  void injectMathViewTestActivity(MathViewTestActivity mathViewTestActivity);
}
