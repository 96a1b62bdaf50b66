package com.brinorel.data.worker.loader.massmessage;

import com.brinorel.config.StatusMapper;
import com.brinorel.data.media.entity.MediaMassMessageItemPack;
import com.brinorel.work.DataLoader.UploadState;

/**
 * Builds a new MassMessageRepository from two held providers. Nothing is cached, so each get()
 * yields a separate repository.
 */
public final class MassMessageItemLoaderFactory implements i.c.c<MassMessageRepository> {
  private final n.a.a<StatusMapper<MassMessageUploadManager.MassMessageUpdate, UploadState<MediaMassMessageItemPack>>>
      loaderProvider;

  private final n.a.a<MassMessageWorkScheduler> helperProvider;

  public MassMessageItemLoaderFactory(
      n.a.a<StatusMapper<MassMessageUploadManager.MassMessageUpdate, UploadState<MediaMassMessageItemPack>>>
          loaderProvider,
      n.a.a<MassMessageWorkScheduler> helperProvider) {
    this.loaderProvider = loaderProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Only wraps the providers. No provider is asked for a value until get() or newInstance runs.
   */
  public static MassMessageItemLoaderFactory create(n.a.a<StatusMapper<MassMessageUploadManager.MassMessageUpdate, UploadState<MediaMassMessageItemPack>>> loaderProvider, n.a.a<MassMessageWorkScheduler> helperProvider) {
    return new MassMessageItemLoaderFactory(loaderProvider, helperProvider);
  }

  /**
   * Pulls one value from each provider per call, in argument order: loader first, then helper.
   */
  public static MassMessageRepository newInstance(n.a.a<StatusMapper<MassMessageUploadManager.MassMessageUpdate, UploadState<MediaMassMessageItemPack>>> loaderProvider, n.a.a<MassMessageWorkScheduler> helperProvider) {
    return new MassMessageRepository(loaderProvider.get(), helperProvider.get());
  }

  @Override
  public MassMessageRepository get() {
    return newInstance(loaderProvider, helperProvider);
  }
}
