/*
 * Builds MassMessageUploader objects for Dagger from an UploadContentApi and a MediaItemMapper.
 * The providers are stored at construction and resolved on every get(), which returns a new
 * uploader each time.
 */
package com.brinorel.data.worker.loader.massmessage;

import com.brinorel.data.api.UploadContentApi;
import com.brinorel.work.media.MediaItemMapper;

public final class MassMessageUploaderFactory implements dagger.internal.Factory<MassMessageUploader> {
  private final javax.inject.Provider<UploadContentApi> apiProvider;

  /**
   * Named storageProvider but supplies the MediaItemMapper, which is passed as the uploader's
   * second argument.
   */
  private final javax.inject.Provider<MediaItemMapper> storageProvider;

  public MassMessageUploaderFactory(javax.inject.Provider<UploadContentApi> apiProvider,
      javax.inject.Provider<MediaItemMapper> storageProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
  }

  public static MassMessageUploaderFactory create(javax.inject.Provider<UploadContentApi> apiProvider, javax.inject.Provider<MediaItemMapper> storageProvider) {
    return new MassMessageUploaderFactory(apiProvider, storageProvider);
  }

  public static MassMessageUploader newInstance(javax.inject.Provider<UploadContentApi> apiProvider,
      javax.inject.Provider<MediaItemMapper> storageProvider) {
    // Argument order must match the constructor: the API goes first and the mapper second.
    return new MassMessageUploader(apiProvider.get(), storageProvider.get());
  }

  @Override
  public MassMessageUploader get() {
    return newInstance(apiProvider, storageProvider);
  }
}
