/*
 * Holds two Dagger modules keyed by the QANewViewModel class. BindsModule adds the view model to a
 * map of ViewModel bindings, and KeyModule adds a true flag under the same lazy class key. Private
 * constructors block instantiation.
 */
package com.torratro.presentation.qa;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QANewViewModel_HiltModules {
  private QANewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete class to the ViewModel supertype under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(QANewViewModel.class)
    public abstract ViewModel binds(QANewViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true; the module contributes only the presence of this key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(QANewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
