/*
 * Entry point installed in the fragment component, which implements it so ProgressDialogFragment
 * can be member-injected.
 */
package com.torratro.presentation.views;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProgressDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ProgressDialogFragment_GeneratedInjector {
  /**
   * Fills the dialog fragment's injected fields from FragmentComponent bindings.
   */
  void injectProgressDialogFragment(ProgressDialogFragment unsafeCastedInstance);
}
