/*
 * Declares one method through which a QASectionFragment instance receives its injected members.
 */
package com.torratro.presentation.qa;

public interface QASectionFragment_GeneratedInjector {
  void injectQASectionFragment(QASectionFragment qASectionFragment);
}
