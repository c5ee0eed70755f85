/*
 * Declares one method through which a QADetailsFragment instance receives its injected members.
 */
package com.torratro.presentation.qa;

public interface QADetailsFragment_GeneratedInjector {
  void injectQADetailsFragment(QADetailsFragment qADetailsFragment);
}
