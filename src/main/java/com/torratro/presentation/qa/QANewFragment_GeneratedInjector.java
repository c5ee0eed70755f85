/*
 * Declares one method through which a QANewFragment instance receives its injected members.
 */
package com.torratro.presentation.qa;

public interface QANewFragment_GeneratedInjector {
  void injectQANewFragment(QANewFragment qANewFragment);
}
