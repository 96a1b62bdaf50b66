/*
 * Builds MassMessageRepository objects for Dagger. Each one gets a StatusMapper that maps
 * MassMessageUploadManager.Update values to UploadState of MediaMassMessageItemPack, plus a
 * MassMessageWorkScheduler. Each get() resolves both providers and builds a new repository. The
 * scheduler, which a MassMessageCacheFactory can supply, is shared between repositories only if
 * that provider shares it.
 */
package com.brinorel.data.worker.loader.massmessage;

import com.brinorel.config.StatusMapper;
import com.brinorel.data.media.entity.MediaMassMessageItemPack;
import com.brinorel.work.DataLoader.UploadState;

public final class MassMessageItemLoaderFactory implements dagger.internal.Factory<MassMessageRepository> {
  private final javax.inject.Provider<StatusMapper<MassMessageUploadManager.Update, UploadState<MediaMassMessageItemPack>>>
      loaderProvider;

  private final javax.inject.Provider<MassMessageWorkScheduler> helperProvider;

  public MassMessageItemLoaderFactory(
      javax.inject.Provider<StatusMapper<MassMessageUploadManager.Update, UploadState<MediaMassMessageItemPack>>>
          loaderProvider,
      javax.inject.Provider<MassMessageWorkScheduler> helperProvider) {
    this.loaderProvider = loaderProvider;
    this.helperProvider = helperProvider;
  }

  public static MassMessageItemLoaderFactory create(javax.inject.Provider<StatusMapper<MassMessageUploadManager.Update, UploadState<MediaMassMessageItemPack>>> loaderProvider, javax.inject.Provider<MassMessageWorkScheduler> helperProvider) {
    return new MassMessageItemLoaderFactory(loaderProvider, helperProvider);
  }

  public static MassMessageRepository newInstance(javax.inject.Provider<StatusMapper<MassMessageUploadManager.Update, UploadState<MediaMassMessageItemPack>>> loaderProvider, javax.inject.Provider<MassMessageWorkScheduler> helperProvider) {
    // Both providers are resolved here rather than in the constructor, so a failing dependency
    // shows up on the first get(), not when the factory is wired.
    return new MassMessageRepository(loaderProvider.get(), helperProvider.get());
  }

  @Override
  public MassMessageRepository get() {
    return newInstance(loaderProvider, helperProvider);
  }
}
