/*
 * Declares one method through which an EditCommentFragment instance receives its injected members.
 */
package com.torratro.presentation.qa;

public interface EditCommentFragment_GeneratedInjector {
  void injectEditCommentFragment(EditCommentFragment editCommentFragment);
}
