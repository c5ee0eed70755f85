/*
 * Declares one method through which a PreviewFragment instance receives its injected members.
 */
package com.torratro.presentation.qa;

public interface PreviewFragment_GeneratedInjector {
  void injectPreviewFragment(PreviewFragment previewFragment);
}
