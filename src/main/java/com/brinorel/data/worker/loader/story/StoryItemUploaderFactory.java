/*
 * Builds StoryItemUploader objects for Dagger from an UploadContentApi, a MediaItemMapper, a
 * FileManager and an AnalyticsManager. It is the widest of the uploader factories here, adding
 * analytics to the dependencies the profile-picture uploader takes. The four providers are stored
 * at construction, and each get() resolves them all and creates a new uploader.
 */
package com.brinorel.data.worker.loader.story;

import com.brinorel.data.api.UploadContentApi;
import com.brinorel.core.analytics.AnalyticsManager;
import com.brinorel.core.files.FileManager;
import com.brinorel.work.media.MediaItemMapper;

public final class StoryItemUploaderFactory implements dagger.internal.Factory<StoryItemUploader> {
  private final javax.inject.Provider<UploadContentApi> apiProvider;

  private final javax.inject.Provider<MediaItemMapper> storageProvider;

  /**
   * Named settingsProvider but supplies the FileManager, which is passed as the third argument.
   */
  private final javax.inject.Provider<FileManager> settingsProvider;

  /**
   * Named configProvider but supplies the AnalyticsManager, which is passed as the fourth and last
   * argument.
   */
  private final javax.inject.Provider<AnalyticsManager> configProvider;

  public StoryItemUploaderFactory(javax.inject.Provider<UploadContentApi> apiProvider,
      javax.inject.Provider<MediaItemMapper> storageProvider, javax.inject.Provider<FileManager> settingsProvider,
      javax.inject.Provider<AnalyticsManager> configProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
    this.configProvider = configProvider;
  }

  public static StoryItemUploaderFactory create(javax.inject.Provider<UploadContentApi> apiProvider, javax.inject.Provider<MediaItemMapper> storageProvider, javax.inject.Provider<FileManager> settingsProvider, javax.inject.Provider<AnalyticsManager> configProvider) {
    return new StoryItemUploaderFactory(apiProvider, storageProvider, settingsProvider, configProvider);
  }

  public static StoryItemUploader newInstance(javax.inject.Provider<UploadContentApi> apiProvider,
      javax.inject.Provider<MediaItemMapper> storageProvider, javax.inject.Provider<FileManager> settingsProvider,
      javax.inject.Provider<AnalyticsManager> configProvider) {
    // All four providers are resolved on each call, in constructor order: API, mapper,
    // FileManager, then analytics.
    return new StoryItemUploader(apiProvider.get(), storageProvider.get(), settingsProvider.get(), configProvider.get());
  }

  @Override
  public StoryItemUploader get() {
    return newInstance(apiProvider, storageProvider, settingsProvider, configProvider);
  }
}
