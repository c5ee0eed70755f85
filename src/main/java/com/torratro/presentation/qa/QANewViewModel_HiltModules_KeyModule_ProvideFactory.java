/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get and the static provide delegate to
 * it, and create returns a single shared instance.
 */
package com.torratro.presentation.qa;

import dagger.internal.Factory;

public final class QANewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QANewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QANewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, on the first create() call, without extra locking.
   */
  private static final class InstanceHolder {
    private static final QANewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QANewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
