/*
 * Builds StoryMediaWorkManager objects for Dagger from a key-value store of string-to-integer
 * maps, a FileManager and a StoryRepository. Every get() resolves the three providers afresh and
 * constructs a new work manager. Whether those dependencies are shared across managers depends on
 * the providers' own scope, not on this factory.
 */
package com.brinorel.data.worker.loader.story;

import com.brinorel.core.files.FileManager;
import com.brinorel.common.repository.story.StoryRepository;
import com.brinorel.session.KeyValueStorage;

import java.util.Map;

public final class StoryCacheFactory implements dagger.internal.Factory<StoryMediaWorkManager> {
  private final javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider;

  private final javax.inject.Provider<FileManager> settingsProvider;

  /**
   * Named gatewayProvider but supplies the StoryRepository. It is the third constructor argument,
   * and none of the other work-manager factories here take it.
   */
  private final javax.inject.Provider<StoryRepository> gatewayProvider;

  public StoryCacheFactory(javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider,
      javax.inject.Provider<FileManager> settingsProvider, javax.inject.Provider<StoryRepository> gatewayProvider) {
    this.cacheProvider = cacheProvider;
    this.settingsProvider = settingsProvider;
    this.gatewayProvider = gatewayProvider;
  }

  public static StoryCacheFactory create(javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider, javax.inject.Provider<FileManager> settingsProvider, javax.inject.Provider<StoryRepository> gatewayProvider) {
    return new StoryCacheFactory(cacheProvider, settingsProvider, gatewayProvider);
  }

  public static StoryMediaWorkManager newInstance(javax.inject.Provider<KeyValueStorage<Map<String, Integer>>> cacheProvider,
      javax.inject.Provider<FileManager> settingsProvider, javax.inject.Provider<StoryRepository> gatewayProvider) {
    // The order matters: storage first, then FileManager, then repository.
    return new StoryMediaWorkManager(cacheProvider.get(), settingsProvider.get(), gatewayProvider.get());
  }

  @Override
  public StoryMediaWorkManager get() {
    return newInstance(cacheProvider, settingsProvider, gatewayProvider);
  }
}
