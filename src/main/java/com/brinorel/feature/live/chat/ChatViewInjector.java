/*
 * Fills three ChatView fields (the streaming connector, the presenter and the user preferences),
 * each through its own static setter. The setters share no state, so callers may apply them in any
 * order.
 */
package com.brinorel.feature.live.chat;

import com.brinorel.session.UserPreferences;
import com.brinorel.feature.live.streaming.LiveStreamingConnector;

public final class ChatViewInjector {
  public static void injectStreaming(ChatView instance,
      LiveStreamingConnector liveStreamingConnector) {
    instance.liveStreamingConnector = liveStreamingConnector;
  }

  public static void injectPresenter(ChatView instance, ChatContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * The value is stored unchanged in sharedPreferencesHelper even though its type is
   * UserPreferences.
   */
  public static void injectHelper(ChatView instance, UserPreferences sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
