/*
 * Hilt's activity component implements this interface, giving PdfRenderActivity a way to receive
 * its injected members.
 */
package com.torratro.presentation.qa.pdf;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PdfRenderActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PdfRenderActivity_GeneratedInjector {
  /**
   * Fills the passed activity's injected fields from ActivityComponent bindings.
   */
  void injectPdfRenderActivity(PdfRenderActivity unsafeCastedInstance);
}
