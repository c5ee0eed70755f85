/*
 * Declares one method through which a QASectionActivity instance receives its injected members.
 */
package com.torratro.presentation.qa;

public interface QASectionActivity_GeneratedInjector {
  void injectQASectionActivity(QASectionActivity qASectionActivity);
}
