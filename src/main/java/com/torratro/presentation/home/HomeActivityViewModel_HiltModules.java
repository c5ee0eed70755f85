/*
 * Holds two Dagger modules keyed by the HomeActivityViewModel class. BindsModule puts the view
 * model into a map of ViewModel bindings, and KeyModule puts a true flag under the same lazy class
 * key. Private constructors stop the holder and both modules from being instantiated.
 */
package com.torratro.presentation.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HomeActivityViewModel_HiltModules {
  private HomeActivityViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to the concrete view model, exposed only as the ViewModel supertype.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HomeActivityViewModel.class)
    public abstract ViewModel binds(HomeActivityViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true; only the key differs from one such module to another.
     */
    @Provides
    @IntoMap
    @LazyClassKey(HomeActivityViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
