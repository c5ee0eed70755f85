/*
 * Declares one method through which a QAFragment instance receives its injected members.
 */
package com.torratro.presentation.qa;

public interface QAFragment_GeneratedInjector {
  void injectQAFragment(QAFragment qAFragment);
}
