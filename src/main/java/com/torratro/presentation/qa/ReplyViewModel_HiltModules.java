/*
 * Holds two Dagger modules keyed by the ReplyViewModel class. BindsModule enters the view model
 * into a map of ViewModel bindings, and KeyModule enters a true flag under the same lazy class
 * key. Private constructors block instantiation.
 */
package com.torratro.presentation.qa;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReplyViewModel_HiltModules {
  private ReplyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the concrete view model only as the ViewModel supertype.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReplyViewModel.class)
    public abstract ViewModel binds(ReplyViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true; the class key is what distinguishes this entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReplyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
