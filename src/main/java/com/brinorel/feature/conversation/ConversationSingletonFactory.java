/*
 * Dagger factory for ConversationNavigator: getInstance always returns one shared, eagerly built
 * factory, while get and newInstance construct a fresh navigator on every call.
 */
package com.brinorel.feature.conversation;

public final class ConversationSingletonFactory implements dagger.internal.Factory<ConversationNavigator> {
  private static final ConversationSingletonFactory INSTANCE = new ConversationSingletonFactory();

  public static ConversationSingletonFactory getInstance() {
    return INSTANCE;
  }

  public static ConversationNavigator newInstance() {
    return new ConversationNavigator();
  }

  @Override
  public ConversationNavigator get() {
    return newInstance();
  }
}
