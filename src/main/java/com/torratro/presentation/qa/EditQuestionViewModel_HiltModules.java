/*
 * Holds two Dagger modules keyed by the EditQuestionViewModel class. BindsModule enters the view
 * model into a map of ViewModel bindings, and KeyModule enters a true flag under the same lazy
 * class key. Private constructors block instantiation.
 */
package com.torratro.presentation.qa;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditQuestionViewModel_HiltModules {
  private EditQuestionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the concrete view model in the map only as the ViewModel supertype.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EditQuestionViewModel.class)
    public abstract ViewModel binds(EditQuestionViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true; the class key is the part that varies.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EditQuestionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
