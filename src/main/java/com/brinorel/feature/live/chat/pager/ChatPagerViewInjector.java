/*
 * Places a chat pager presenter into a ChatPagerView's presenter field.
 */
package com.brinorel.feature.live.chat.pager;

import com.brinorel.feature.live.chat.ChatPagerContract.Presenter;

public final class ChatPagerViewInjector {
  /**
   * Presenter here is ChatPagerContract.Presenter, imported from the chat package.
   */
  public static void injectPresenter(ChatPagerView instance, Presenter presenter) {
    instance.presenter = presenter;
  }
}
