package com.brinorel.data.worker.loader.story;

import com.brinorel.config.StatusMapper;
import com.brinorel.data.media.entity.MediaStoryItemPack;
import com.brinorel.work.DataLoader.UploadState;

/**
 * Builds a StoryUploadRepository from a story status mapper and a StoryMediaWorkManager, with a
 * new repository per get().
 */
public final class StoryItemLoaderFactory implements i.c.c<StoryUploadRepository> {
  private final n.a.a<StatusMapper<StoryUploadManager.Update, UploadState<MediaStoryItemPack>>>
      loaderProvider;

  private final n.a.a<StoryMediaWorkManager> helperProvider;

  public StoryItemLoaderFactory(
      n.a.a<StatusMapper<StoryUploadManager.Update, UploadState<MediaStoryItemPack>>> loaderProvider,
      n.a.a<StoryMediaWorkManager> helperProvider) {
    this.loaderProvider = loaderProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Keeps the providers unresolved until get() or newInstance is called.
   */
  public static StoryItemLoaderFactory create(n.a.a<StatusMapper<StoryUploadManager.Update, UploadState<MediaStoryItemPack>>> loaderProvider, n.a.a<StoryMediaWorkManager> helperProvider) {
    return new StoryItemLoaderFactory(loaderProvider, helperProvider);
  }

  /**
   * Calls loaderProvider.get() before helperProvider.get() on every invocation and passes both
   * values unchanged to the repository.
   */
  public static StoryUploadRepository newInstance(n.a.a<StatusMapper<StoryUploadManager.Update, UploadState<MediaStoryItemPack>>> loaderProvider, n.a.a<StoryMediaWorkManager> helperProvider) {
    return new StoryUploadRepository(loaderProvider.get(), helperProvider.get());
  }

  @Override
  public StoryUploadRepository get() {
    return newInstance(loaderProvider, helperProvider);
  }
}
