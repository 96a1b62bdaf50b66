/*
 * Builds ProfilePictureUploader objects for Dagger from an UploadContentApi, a MediaItemMapper and
 * a FileManager. It differs from the mass-message uploader factory only by adding the FileManager
 * as a third dependency. Each get() resolves all three providers and constructs a new uploader, so
 * this factory keeps no instance of its own.
 */
package com.brinorel.data.worker.loader.profilepicture;

import com.brinorel.data.api.UploadContentApi;
import com.brinorel.core.files.FileManager;
import com.brinorel.work.media.MediaItemMapper;

public final class ProfilePictureUploaderFactory implements dagger.internal.Factory<ProfilePictureUploader> {
  private final javax.inject.Provider<UploadContentApi> apiProvider;

  private final javax.inject.Provider<MediaItemMapper> storageProvider;

  /**
   * Named settingsProvider but supplies the FileManager, which is passed last to the uploader.
   */
  private final javax.inject.Provider<FileManager> settingsProvider;

  public ProfilePictureUploaderFactory(javax.inject.Provider<UploadContentApi> apiProvider,
      javax.inject.Provider<MediaItemMapper> storageProvider, javax.inject.Provider<FileManager> settingsProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProfilePictureUploaderFactory create(javax.inject.Provider<UploadContentApi> apiProvider,
      javax.inject.Provider<MediaItemMapper> storageProvider, javax.inject.Provider<FileManager> settingsProvider) {
    return new ProfilePictureUploaderFactory(apiProvider, storageProvider, settingsProvider);
  }

  public static ProfilePictureUploader newInstance(javax.inject.Provider<UploadContentApi> apiProvider,
      javax.inject.Provider<MediaItemMapper> storageProvider, javax.inject.Provider<FileManager> settingsProvider) {
    // Arguments must stay in the constructor's order: API, then mapper, then FileManager.
    return new ProfilePictureUploader(apiProvider.get(), storageProvider.get(), settingsProvider.get());
  }

  @Override
  public ProfilePictureUploader get() {
    return newInstance(apiProvider, storageProvider, settingsProvider);
  }
}
