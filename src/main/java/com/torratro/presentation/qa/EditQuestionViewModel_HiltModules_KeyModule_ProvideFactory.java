/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get and the static provide delegate to
 * it, and create always hands back one shared instance.
 */
package com.torratro.presentation.qa;

import dagger.internal.Factory;

public final class EditQuestionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditQuestionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditQuestionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created once, lazily, when create() first touches this class, with
   * JVM class initialization preventing races.
   */
  private static final class InstanceHolder {
    private static final EditQuestionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditQuestionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
