package com.brinorel.feature.conversation.common;

import com.brinorel.session.UserPreferences;

/**
 * Builds a generator from user preferences, resolving the preferences provider on each get() call.
 */
public final class ItemLoaderFactory implements i.c.c<LocalIdGenerator> {
  private final n.a.a<UserPreferences> dependencyProvider;

  public ItemLoaderFactory(n.a.a<UserPreferences> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ItemLoaderFactory create(n.a.a<UserPreferences> dependencyProvider) {
    return new ItemLoaderFactory(dependencyProvider);
  }

  public static LocalIdGenerator newInstance(n.a.a<UserPreferences> dependencyProvider) {
    // No instance is kept, so each call builds a new generator.
    return new LocalIdGenerator(dependencyProvider.get());
  }

  @Override
  public LocalIdGenerator get() {
    return newInstance(dependencyProvider);
  }
}
