/*
 * Builds StoryUploadRepository objects for Dagger. Each one gets a StatusMapper that maps
 * StoryUploadManager.Update values to UploadState of MediaStoryItemPack, plus a
 * StoryMediaWorkManager. Each get() resolves both providers and creates a new repository. A
 * StoryCacheFactory can supply the work manager.
 */
package com.brinorel.data.worker.loader.story;

import com.brinorel.config.StatusMapper;
import com.brinorel.data.media.entity.MediaStoryItemPack;
import com.brinorel.work.DataLoader.UploadState;

public final class StoryItemLoaderFactory implements dagger.internal.Factory<StoryUploadRepository> {
  private final javax.inject.Provider<StatusMapper<StoryUploadManager.Update, UploadState<MediaStoryItemPack>>>
      loaderProvider;

  /**
   * Each repository gets whatever instance this provider returns at build time. With
   * StoryCacheFactory as the provider, that is a new work manager for every repository.
   */
  private final javax.inject.Provider<StoryMediaWorkManager> helperProvider;

  public StoryItemLoaderFactory(
      javax.inject.Provider<StatusMapper<StoryUploadManager.Update, UploadState<MediaStoryItemPack>>> loaderProvider,
      javax.inject.Provider<StoryMediaWorkManager> helperProvider) {
    this.loaderProvider = loaderProvider;
    this.helperProvider = helperProvider;
  }

  public static StoryItemLoaderFactory create(javax.inject.Provider<StatusMapper<StoryUploadManager.Update, UploadState<MediaStoryItemPack>>> loaderProvider, javax.inject.Provider<StoryMediaWorkManager> helperProvider) {
    return new StoryItemLoaderFactory(loaderProvider, helperProvider);
  }

  public static StoryUploadRepository newInstance(javax.inject.Provider<StatusMapper<StoryUploadManager.Update, UploadState<MediaStoryItemPack>>> loaderProvider, javax.inject.Provider<StoryMediaWorkManager> helperProvider) {
    return new StoryUploadRepository(loaderProvider.get(), helperProvider.get());
  }

  @Override
  public StoryUploadRepository get() {
    return newInstance(loaderProvider, helperProvider);
  }
}
