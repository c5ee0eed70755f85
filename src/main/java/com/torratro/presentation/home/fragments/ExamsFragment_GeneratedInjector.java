/*
 * Declares one method through which an ExamsFragment instance receives its injected members.
 */
package com.torratro.presentation.home.fragments;

public interface ExamsFragment_GeneratedInjector {
  void injectExamsFragment(ExamsFragment examsFragment);
}
