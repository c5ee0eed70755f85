/*
 * Fragment-level Hilt entry point that lets NoteFragment be member-injected by the component
 * implementing it.
 */
package com.torratro.presentation.videonotes.note;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NoteFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NoteFragment_GeneratedInjector {
  /**
   * Populates the fragment's injected fields from FragmentComponent bindings.
   */
  void injectNoteFragment(NoteFragment unsafeCastedInstance);
}
