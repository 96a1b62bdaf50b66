package com.brinorel.data.worker.loader.story;

import com.brinorel.data.api.UploadContentApi;
import com.brinorel.core.analytics.AnalyticsManager;
import com.brinorel.core.file.FileManager;
import com.brinorel.work.media.MediaItemMapper;

/**
 * Builds a StoryItemUploader. It takes four providers, the only uploader here that also receives
 * an AnalyticsManager.
 */
public final class StoryItemUploaderFactory implements i.c.c<StoryItemUploader> {
  private final n.a.a<UploadContentApi> apiProvider;

  private final n.a.a<MediaItemMapper> storageProvider;

  private final n.a.a<FileManager> settingsProvider;

  private final n.a.a<AnalyticsManager> configProvider;

  /**
   * Parameter order is API, mapper, file manager, analytics. It must match create, newInstance and
   * the uploader constructor.
   */
  public StoryItemUploaderFactory(n.a.a<UploadContentApi> apiProvider,
      n.a.a<MediaItemMapper> storageProvider, n.a.a<FileManager> settingsProvider,
      n.a.a<AnalyticsManager> configProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
    this.configProvider = configProvider;
  }

  public static StoryItemUploaderFactory create(n.a.a<UploadContentApi> apiProvider, n.a.a<MediaItemMapper> storageProvider, n.a.a<FileManager> settingsProvider, n.a.a<AnalyticsManager> configProvider) {
    return new StoryItemUploaderFactory(apiProvider, storageProvider, settingsProvider, configProvider);
  }

  /**
   * Resolves all four providers on every call, in argument order, and returns a new uploader each
   * time.
   */
  public static StoryItemUploader newInstance(n.a.a<UploadContentApi> apiProvider,
      n.a.a<MediaItemMapper> storageProvider, n.a.a<FileManager> settingsProvider,
      n.a.a<AnalyticsManager> configProvider) {
    return new StoryItemUploader(apiProvider.get(), storageProvider.get(), settingsProvider.get(), configProvider.get());
  }

  @Override
  public StoryItemUploader get() {
    return newInstance(apiProvider, storageProvider, settingsProvider, configProvider);
  }
}
