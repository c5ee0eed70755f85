/*
 * Holds two Dagger modules keyed by the QASectionViewModel class. BindsModule enters the view
 * model into a map of ViewModel bindings, and KeyModule enters a true flag under the same lazy
 * class key. Private constructors block instantiation.
 */
package com.torratro.presentation.qa;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QASectionViewModel_HiltModules {
  private QASectionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the concrete view model in the map as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(QASectionViewModel.class)
    public abstract ViewModel binds(QASectionViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true; only the key carries information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(QASectionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
