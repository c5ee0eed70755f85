/*
 * Declares one method through which a ReplyFragment instance receives its injected members.
 */
package com.torratro.presentation.qa;

public interface ReplyFragment_GeneratedInjector {
  void injectReplyFragment(ReplyFragment replyFragment);
}
