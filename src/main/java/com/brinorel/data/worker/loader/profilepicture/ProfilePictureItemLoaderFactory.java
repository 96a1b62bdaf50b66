/*
 * Builds ProfilePictureRepository objects for Dagger. Each one gets a StatusMapper that turns
 * BaseProfilePictureWorkManager.Update values into UploadState of MediaItem, plus a
 * ProfilePictureWorkManager. The providers are kept unresolved; each get() resolves both and
 * creates a new repository. A ProfilePictureCacheFactory can supply the work manager.
 */
package com.brinorel.data.worker.loader.profilepicture;

import com.brinorel.config.StatusMapper;
import com.brinorel.data.media.entity.MediaItem;
import com.brinorel.work.DataLoader.UploadState;

public final class ProfilePictureItemLoaderFactory implements dagger.internal.Factory<ProfilePictureRepository> {
  private final javax.inject.Provider<StatusMapper<BaseProfilePictureWorkManager.Update, UploadState<MediaItem>>> loaderProvider;

  /**
   * Resolved only inside newInstance, once for each repository built. With
   * ProfilePictureCacheFactory as the provider, that means a new work manager per repository.
   */
  private final javax.inject.Provider<ProfilePictureWorkManager> helperProvider;

  public ProfilePictureItemLoaderFactory(
      javax.inject.Provider<StatusMapper<BaseProfilePictureWorkManager.Update, UploadState<MediaItem>>> loaderProvider,
      javax.inject.Provider<ProfilePictureWorkManager> helperProvider) {
    this.loaderProvider = loaderProvider;
    this.helperProvider = helperProvider;
  }

  public static ProfilePictureItemLoaderFactory create(javax.inject.Provider<StatusMapper<BaseProfilePictureWorkManager.Update, UploadState<MediaItem>>> loaderProvider, javax.inject.Provider<ProfilePictureWorkManager> helperProvider) {
    return new ProfilePictureItemLoaderFactory(loaderProvider, helperProvider);
  }

  public static ProfilePictureRepository newInstance(javax.inject.Provider<StatusMapper<BaseProfilePictureWorkManager.Update, UploadState<MediaItem>>> loaderProvider, javax.inject.Provider<ProfilePictureWorkManager> helperProvider) {
    // The mapper is resolved before the work manager, in the constructor's order.
    return new ProfilePictureRepository(loaderProvider.get(), helperProvider.get());
  }

  @Override
  public ProfilePictureRepository get() {
    return newInstance(loaderProvider, helperProvider);
  }
}
