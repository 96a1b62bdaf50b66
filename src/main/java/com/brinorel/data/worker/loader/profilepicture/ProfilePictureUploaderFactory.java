package com.brinorel.data.worker.loader.profilepicture;

import com.brinorel.data.api.UploadContentApi;
import com.brinorel.core.file.FileManager;
import com.brinorel.work.media.MediaItemMapper;

/**
 * Builds a ProfilePictureUploader. Unlike the mass message uploader, it also needs a FileManager.
 */
public final class ProfilePictureUploaderFactory implements i.c.c<ProfilePictureUploader> {
  private final n.a.a<UploadContentApi> apiProvider;

  private final n.a.a<MediaItemMapper> storageProvider;

  private final n.a.a<FileManager> settingsProvider;

  /**
   * Constructor parameter order is API, mapper, file manager. This same order is kept by create,
   * newInstance and the uploader constructor.
   */
  public ProfilePictureUploaderFactory(n.a.a<UploadContentApi> apiProvider,
      n.a.a<MediaItemMapper> storageProvider, n.a.a<FileManager> settingsProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProfilePictureUploaderFactory create(n.a.a<UploadContentApi> apiProvider,
      n.a.a<MediaItemMapper> storageProvider, n.a.a<FileManager> settingsProvider) {
    return new ProfilePictureUploaderFactory(apiProvider, storageProvider, settingsProvider);
  }

  /**
   * Asks all three providers for a value on each call, in argument order, and returns a new
   * uploader each time.
   */
  public static ProfilePictureUploader newInstance(n.a.a<UploadContentApi> apiProvider,
      n.a.a<MediaItemMapper> storageProvider, n.a.a<FileManager> settingsProvider) {
    return new ProfilePictureUploader(apiProvider.get(), storageProvider.get(), settingsProvider.get());
  }

  @Override
  public ProfilePictureUploader get() {
    return newInstance(apiProvider, storageProvider, settingsProvider);
  }
}
