/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get and the static provide both delegate
 * to it, and create returns one shared instance.
 */
package com.torratro.presentation.qa;

import dagger.internal.Factory;

public final class QASectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QASectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QASectionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created once, lazily, through JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final QASectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QASectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
