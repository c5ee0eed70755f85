/*
 * Declares one method through which an ExamFragment instance receives its injected members.
 */
package com.torratro.presentation.exam;

public interface ExamFragment_GeneratedInjector {
  void injectExamFragment(ExamFragment examFragment);
}
