/*
 * Holds two Dagger modules keyed by the QAViewModel class. BindsModule adds the view model to a
 * map of ViewModel bindings, and KeyModule adds a true flag under the same lazy class key. Private
 * constructors block instantiation.
 */
package com.torratro.presentation.qa;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QAViewModel_HiltModules {
  private QAViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete class to ViewModel under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(QAViewModel.class)
    public abstract ViewModel binds(QAViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true; only the key matters in the map entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(QAViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
