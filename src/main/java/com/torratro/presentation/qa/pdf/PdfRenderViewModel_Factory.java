package com.torratro.presentation.qa.pdf;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PdfRenderViewModel_Factory implements Factory<PdfRenderViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PdfRenderViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PdfRenderViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static PdfRenderViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PdfRenderViewModel_Factory(savedStateHandleProvider);
  }

  public static PdfRenderViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new PdfRenderViewModel(savedStateHandle);
  }
}
