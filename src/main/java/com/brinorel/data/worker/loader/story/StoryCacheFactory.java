package com.brinorel.data.worker.loader.story;

import com.brinorel.core.file.FileManager;
import com.brinorel.core.content.story.StoryRepository;
import com.brinorel.session.KeyValueStorage;

import java.util.Map;

/**
 * Builds a StoryMediaWorkManager from the integer map cache, FileManager and StoryRepository.
 */
public final class StoryCacheFactory implements i.c.c<StoryMediaWorkManager> {
  private final n.a.a<KeyValueStorage<Map<String, Integer>>> cacheProvider;

  private final n.a.a<FileManager> settingsProvider;

  private final n.a.a<StoryRepository> gatewayProvider;

  /**
   * Argument order is cache, file manager, repository. It matches the work manager constructor.
   */
  public StoryCacheFactory(n.a.a<KeyValueStorage<Map<String, Integer>>> cacheProvider,
      n.a.a<FileManager> settingsProvider, n.a.a<StoryRepository> gatewayProvider) {
    this.cacheProvider = cacheProvider;
    this.settingsProvider = settingsProvider;
    this.gatewayProvider = gatewayProvider;
  }

  public static StoryCacheFactory create(n.a.a<KeyValueStorage<Map<String, Integer>>> cacheProvider, n.a.a<FileManager> settingsProvider, n.a.a<StoryRepository> gatewayProvider) {
    return new StoryCacheFactory(cacheProvider, settingsProvider, gatewayProvider);
  }

  /**
   * Resolves each provider on every call, in argument order, so a new work manager is built per
   * call. Sharing of the pieces depends only on the providers.
   */
  public static StoryMediaWorkManager newInstance(n.a.a<KeyValueStorage<Map<String, Integer>>> cacheProvider,
      n.a.a<FileManager> settingsProvider, n.a.a<StoryRepository> gatewayProvider) {
    return new StoryMediaWorkManager(cacheProvider.get(), settingsProvider.get(), gatewayProvider.get());
  }

  @Override
  public StoryMediaWorkManager get() {
    return newInstance(cacheProvider, settingsProvider, gatewayProvider);
  }
}
