/*
 * Dagger factory that builds a LocalIdGenerator from a UserPreferences provider; get reads that
 * provider once per call and constructs a new generator each time.
 */
package com.brinorel.feature.conversation.common;

import com.brinorel.session.UserPreferences;

public final class ItemLoaderFactory implements dagger.internal.Factory<LocalIdGenerator> {
  private final javax.inject.Provider<UserPreferences> dependencyProvider;

  public ItemLoaderFactory(javax.inject.Provider<UserPreferences> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ItemLoaderFactory create(javax.inject.Provider<UserPreferences> dependencyProvider) {
    return new ItemLoaderFactory(dependencyProvider);
  }

  public static LocalIdGenerator newInstance(javax.inject.Provider<UserPreferences> dependencyProvider) {
    // The provider is queried here and not when the factory is created, so the preferences are
    // resolved at each get.
    return new LocalIdGenerator(dependencyProvider.get());
  }

  @Override
  public LocalIdGenerator get() {
    return newInstance(dependencyProvider);
  }
}
